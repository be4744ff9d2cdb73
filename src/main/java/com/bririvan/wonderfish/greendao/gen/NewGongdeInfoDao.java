/*
 * Maps NewGongdeInfo objects to the NEW_GONGDE_INFO SQLite table for the greenDAO AbstractDao base
 * class, which has three columns: an auto-increment _id, a unique DAY text and a DATA_JSON text.
 * The base class calls bindValues to fill its insert and update statements, readKey and readEntity
 * to turn cursor rows back into objects, and updateKeyAfterInsert to write the generated row id
 * back into the object. Column order must agree everywhere: Properties ordinal n, CREATE TABLE
 * position n, bind index n+1 and cursor offset+n all name the same column.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewGongdeInfoDao extends AbstractDao<NewGongdeInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "NEW_GONGDE_INFO";

    /**
     * Properties of entity NewGongdeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DAY is UNIQUE in the table, so a plain insert of a second object with an already stored
         * day fails with a constraint error. Rows with a null day do not clash, because SQLite
         * treats NULLs as distinct.
         */
        public final static Property Day = new Property(1, String.class, "day", false, "DAY");
        public final static Property Data_json = new Property(2, String.class, "data_json", false, "DATA_JSON");
    }


    public NewGongdeInfoDao(DaoConfig config) {
        super(config);
    }
    
    public NewGongdeInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_GONGDE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DAY\" TEXT UNIQUE ," + // 1: day
                "\"DATA_JSON\" TEXT);"); // 2: data_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_GONGDE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewGongdeInfo entity) {
        // Clearing first matters because the base class reuses statements: a null field is left
        // unbound and so is written as NULL instead of keeping the previous entity's value. A null
        // id thus lets SQLite assign the next AUTOINCREMENT value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(2, day);
        }
 
        String data_json = entity.getData_json();
        if (data_json != null) {
            stmt.bindString(3, data_json);
        }
    }

    /**
     * Same binding for the Android statement type; any column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewGongdeInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(2, day);
        }
 
        String data_json = entity.getData_json();
        if (data_json != null) {
            stmt.bindString(3, data_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewGongdeInfo readEntity(Cursor cursor, int offset) {
        NewGongdeInfo entity = new NewGongdeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // day
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // data_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewGongdeInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData_json(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewGongdeInfo entity, long rowId) {
        // rowId equals _id because that column is INTEGER PRIMARY KEY; for example, the first
        // insert into an empty table gives rowId 1, which is stored in the entity and returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewGongdeInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NewGongdeInfo entity) {
        // Unlike getKey, a null entity here throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
