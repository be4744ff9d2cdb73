/*
 * Converts HammerCacheInfo objects to and from rows of HAMMER_CACHE_INFO. Writes go through
 * bindValues, where bind slot n holds column n-1. Reads go through readEntity and readKey, which
 * start at a cursor offset, and updateKeyAfterInsert copies the new row id back after an insert.
 * hammer_id is UNIQUE and hammer_type is NOT NULL, while hammer_id and the two JSON text columns
 * may be NULL.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.HammerCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for HammerCacheInfo rows with a Long key. Column order 0..4 must agree across Properties,
 * createTable, the bind indexes (1..5) and the cursor offsets (0..4).
 */
public class HammerCacheInfoDao extends AbstractDao<HammerCacheInfo, Long> {

    /**
     * Repeated verbatim in createTable and dropTable, so a rename must keep all three equal.
     */
    public static final String TABLENAME = "HAMMER_CACHE_INFO";

    /**
     * Properties of entity HammerCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0..4 here are also the cursor offsets used in readEntity. Only Id is flagged as
         * the primary key, and it maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hammer_id = new Property(1, String.class, "hammer_id", false, "HAMMER_ID");
        public final static Property Hammer_type = new Property(2, int.class, "hammer_type", false, "HAMMER_TYPE");
        public final static Property Hammer_drawable_ids_json = new Property(3, String.class, "hammer_drawable_ids_json", false, "HAMMER_DRAWABLE_IDS_JSON");
        public final static Property Hammer_info_json = new Property(4, String.class, "hammer_info_json", false, "HAMMER_INFO_JSON");
    }


    public HammerCacheInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HammerCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HAMMER_CACHE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HAMMER_ID\" TEXT UNIQUE ," + // 1: hammer_id
                "\"HAMMER_TYPE\" INTEGER NOT NULL ," + // 2: hammer_type
                "\"HAMMER_DRAWABLE_IDS_JSON\" TEXT ," + // 3: hammer_drawable_ids_json
                "\"HAMMER_INFO_JSON\" TEXT);"); // 4: hammer_info_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HAMMER_CACHE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HammerCacheInfo entity) {
        // Needed because the statement may still hold the last entity's values, and null fields
        // below are skipped rather than bound to NULL.
        stmt.clearBindings();
 
        // A null id is not bound, so an insert leaves _id to AUTOINCREMENT; an id that is already
        // set is inserted as that exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hammer_id = entity.getHammer_id();
        if (hammer_id != null) {
            stmt.bindString(2, hammer_id);
        }
        // Always bound, since the column is NOT NULL.
        stmt.bindLong(3, entity.getHammer_type());
 
        String hammer_drawable_ids_json = entity.getHammer_drawable_ids_json();
        if (hammer_drawable_ids_json != null) {
            stmt.bindString(4, hammer_drawable_ids_json);
        }
 
        String hammer_info_json = entity.getHammer_info_json();
        if (hammer_info_json != null) {
            stmt.bindString(5, hammer_info_json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HammerCacheInfo entity) {
        // Twin of the DatabaseStatement overload for Android's SQLiteStatement; the mapping from
        // index to column must stay identical in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hammer_id = entity.getHammer_id();
        if (hammer_id != null) {
            stmt.bindString(2, hammer_id);
        }
        stmt.bindLong(3, entity.getHammer_type());
 
        String hammer_drawable_ids_json = entity.getHammer_drawable_ids_json();
        if (hammer_drawable_ids_json != null) {
            stmt.bindString(4, hammer_drawable_ids_json);
        }
 
        String hammer_info_json = entity.getHammer_info_json();
        if (hammer_info_json != null) {
            stmt.bindString(5, hammer_info_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, letting AbstractDao check its identity scope
        // before building a whole object.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HammerCacheInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order: id, hammer_id, hammer_type,
        // hammer_drawable_ids_json, hammer_info_json. A reorder there needs the same reorder here.
        HammerCacheInfo entity = new HammerCacheInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hammer_id
            cursor.getInt(offset + 2), // hammer_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hammer_drawable_ids_json
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // hammer_info_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HammerCacheInfo entity, int offset) {
        // Refreshes an object already in memory, overwriting every field, including with nulls
        // from NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHammer_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHammer_type(cursor.getInt(offset + 2));
        entity.setHammer_drawable_ids_json(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHammer_info_json(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HammerCacheInfo entity, long rowId) {
        // Writing rowId back into the object is what makes hasKey return true after the first
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HammerCacheInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HammerCacheInfo entity) {
        // Decides between insert and update in calls such as save: a null id means the object has
        // not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
