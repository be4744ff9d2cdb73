/*
 * Maps KemuInfo objects to rows of the KEMU_INFO table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues copies an entity into the 1-based parameters of a
 * prepared statement, and readKey and both readEntity overloads read a row back from a cursor
 * starting at a given offset. After an insert, updateKeyAfterInsert writes the new row id into the
 * entity, and getKey and hasKey expose that id to the base class.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.KemuInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for KemuInfo rows with a Long key. Column order 0..4 must agree across Properties,
 * createTable, the bind indexes (1..5) and the cursor offsets (0..4).
 */
public class KemuInfoDao extends AbstractDao<KemuInfo, Long> {

    /**
     * The quoted table name in createTable and dropTable is a separate literal, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "KEMU_INFO";

    /**
     * Properties of entity KemuInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property marked as primary key (the true flag), and its ordinal 0 is the
         * cursor offset that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Type, Value and Delay are primitives, so their columns are NOT NULL and are read without
         * an isNull check.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Value = new Property(3, long.class, "value", false, "VALUE");
        public final static Property Delay = new Property(4, long.class, "delay", false, "DELAY");
    }


    public KemuInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to the base class as well as the config.
     */
    public KemuInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEMU_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"DELAY\" INTEGER NOT NULL);"); // 4: delay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes "DROP TABLE IF EXISTS ...", so dropping a
        // missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEMU_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KemuInfo entity) {
        // Statements are reused, so every parameter is reset to NULL first. Without this, a null
        // name would keep the previous entity's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns a fresh rowid to the
        // AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getDelay());
    }

    /**
     * Same binding for the platform statement type; both overloads must keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KemuInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getDelay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row: 0 for a plain query, higher when
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KemuInfo readEntity(Cursor cursor, int offset) {
        // Argument order must match the KemuInfo constructor: id, name, type, value, delay.
        KemuInfo entity = new KemuInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // value
            cursor.getLong(offset + 4) // delay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KemuInfo entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setValue(cursor.getLong(offset + 3));
        entity.setDelay(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KemuInfo entity, long rowId) {
        // Example: a KemuInfo inserted with a null id gets id 7 when SQLite returns rowid 7, and 7
        // is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KemuInfo entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KemuInfo entity) {
        // Requires a non-null entity; true only once an id is set or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true, matching the setters that readEntity(cursor, entity, offset) and
        // updateKeyAfterInsert call.
        return true;
    }
    
}
