/*
 * Stores KemuDataInfo tallies in KEMU_DATA_INFO. bindValues writes id, kemu_id, day, content and
 * count into bind slots 1 to 5, readEntity and readKey rebuild objects from a cursor offset, and
 * updateKeyAfterInsert hands the new id back. kemu_id and count are primitive longs in NOT NULL
 * columns, while day and content may be NULL. No column is UNIQUE, so the table accepts two rows
 * with the same kemu_id and day.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.KemuDataInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for KemuDataInfo rows with a Long key. Column order 0..4 must agree across Properties,
 * createTable, the bind indexes (1..5) and the cursor offsets (0..4).
 */
public class KemuDataInfoDao extends AbstractDao<KemuDataInfo, Long> {

    public static final String TABLENAME = "KEMU_DATA_INFO";

    /**
     * Properties of entity KemuDataInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long.class marks kemu_id as primitive, matching its NOT NULL
         * column and the unconditional bind below.
         */
        public final static Property Kemu_id = new Property(1, long.class, "kemu_id", false, "KEMU_ID");
        /**
         * DAY has no index in createTable, so filtering on it scans the table.
         */
        public final static Property Day = new Property(2, String.class, "day", false, "DAY");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Count = new Property(4, long.class, "count", false, "COUNT");
    }


    public KemuDataInfoDao(DaoConfig config) {
        super(config);
    }
    
    public KemuDataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must keep the Properties order, because readEntity reads by offsets
        // 0..4; a new column belongs at the end of both.
        db.execSQL("CREATE TABLE " + constraint + "\"KEMU_DATA_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEMU_ID\" INTEGER NOT NULL ," + // 1: kemu_id
                "\"DAY\" TEXT ," + // 2: day
                "\"CONTENT\" TEXT ," + // 3: content
                "\"COUNT\" INTEGER NOT NULL);"); // 4: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEMU_DATA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KemuDataInfo entity) {
        // Clearing comes first because day and content are bound only when non-null; without it, a
        // skipped slot 3 or 4 would keep the previous row's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, so an object whose kemu_id was never set is saved with 0. AUTOINCREMENT
        // ids start at 1, so that row matches no KemuInfo created by insert.
        stmt.bindLong(2, entity.getKemu_id());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(3, day);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // count goes to slot 5, the last column. A column added after it needs slot 6 here and
        // offset 5 in both readEntity methods.
        stmt.bindLong(5, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KemuDataInfo entity) {
        // Same steps for a raw SQLiteStatement; keep both overloads identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKemu_id());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(3, day);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KemuDataInfo readEntity(Cursor cursor, int offset) {
        // Offsets 1 and 4 are read without an isNull check because those columns are NOT NULL. For
        // example, a row (7, 3, day, NULL, 108) gives id 7, kemu_id 3, content null and count 108.
        KemuDataInfo entity = new KemuDataInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // kemu_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // day
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getLong(offset + 4) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KemuDataInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKemu_id(cursor.getLong(offset + 1));
        entity.setDay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KemuDataInfo entity, long rowId) {
        // After an insert the object carries its row id, so saving it again updates the row
        // instead of inserting a new one.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KemuDataInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KemuDataInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
