/*
 * Maps MuyuCacheInfo objects to rows of the MUYU_CACHE_INFO table for greenDAO's AbstractDao. The
 * table has a surrogate _id key, a UNIQUE MUYU_ID, two NOT NULL int columns and two nullable text
 * columns. bindValues fills statement parameters 1..6, and both readEntity overloads read cursor
 * columns offset+0 to offset+5 back in the same order. updateKeyAfterInsert copies the generated
 * row id into the entity, and getKey and hasKey report it.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for MuyuCacheInfo rows with a Long key. Column order 0..5 must agree across Properties,
 * createTable, the bind indexes (1..6) and the cursor offsets (0..5).
 */
public class MuyuCacheInfoDao extends AbstractDao<MuyuCacheInfo, Long> {

    /**
     * The quoted table name in createTable and dropTable is a separate literal; keep all three in
     * step.
     */
    public static final String TABLENAME = "MUYU_CACHE_INFO";

    /**
     * Properties of entity MuyuCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Muyu_id is not the key; it is kept distinct only by the UNIQUE constraint in
         * createTable.
         */
        public final static Property Muyu_id = new Property(1, String.class, "muyu_id", false, "MUYU_ID");
        public final static Property Muyu_type = new Property(2, int.class, "muyu_type", false, "MUYU_TYPE");
        /**
         * Muyu_type and Muyu_drawable_id are ints, so their columns are NOT NULL and are read with
         * getInt and no isNull check.
         */
        public final static Property Muyu_drawable_id = new Property(3, int.class, "muyu_drawable_id", false, "MUYU_DRAWABLE_ID");
        public final static Property Muyu_image_url = new Property(4, String.class, "muyu_image_url", false, "MUYU_IMAGE_URL");
        /**
         * Muyu_info_json is stored as opaque TEXT; nothing here parses or validates its contents.
         */
        public final static Property Muyu_info_json = new Property(5, String.class, "muyu_info_json", false, "MUYU_INFO_JSON");
    }


    public MuyuCacheInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to the base class along with the config.
     */
    public MuyuCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the table is created only when absent, so a repeated call is
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUYU_CACHE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MUYU_ID\" TEXT UNIQUE ," + // 1: muyu_id
                "\"MUYU_TYPE\" INTEGER NOT NULL ," + // 2: muyu_type
                "\"MUYU_DRAWABLE_ID\" INTEGER NOT NULL ," + // 3: muyu_drawable_id
                "\"MUYU_IMAGE_URL\" TEXT ," + // 4: muyu_image_url
                "\"MUYU_INFO_JSON\" TEXT);"); // 5: muyu_info_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUYU_CACHE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MuyuCacheInfo entity) {
        // Statements are reused, so parameters are reset to NULL first; the skipped binds for null
        // fields then insert NULL rather than stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muyu_id = entity.getMuyu_id();
        if (muyu_id != null) {
            stmt.bindString(2, muyu_id);
        }
        stmt.bindLong(3, entity.getMuyu_type());
        // Both ints are always bound, since they cannot be null.
        stmt.bindLong(4, entity.getMuyu_drawable_id());
 
        String muyu_image_url = entity.getMuyu_image_url();
        if (muyu_image_url != null) {
            stmt.bindString(5, muyu_image_url);
        }
 
        String muyu_info_json = entity.getMuyu_info_json();
        if (muyu_info_json != null) {
            stmt.bindString(6, muyu_info_json);
        }
    }

    /**
     * Same binding for the platform statement type; indexes 1..6 must match the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MuyuCacheInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String muyu_id = entity.getMuyu_id();
        if (muyu_id != null) {
            stmt.bindString(2, muyu_id);
        }
        stmt.bindLong(3, entity.getMuyu_type());
        stmt.bindLong(4, entity.getMuyu_drawable_id());
 
        String muyu_image_url = entity.getMuyu_image_url();
        if (muyu_image_url != null) {
            stmt.bindString(5, muyu_image_url);
        }
 
        String muyu_info_json = entity.getMuyu_info_json();
        if (muyu_info_json != null) {
            stmt.bindString(6, muyu_info_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so _id sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MuyuCacheInfo readEntity(Cursor cursor, int offset) {
        // Argument order must match the MuyuCacheInfo constructor: id, muyu_id, muyu_type,
        // muyu_drawable_id, muyu_image_url, muyu_info_json.
        MuyuCacheInfo entity = new MuyuCacheInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // muyu_id
            cursor.getInt(offset + 2), // muyu_type
            cursor.getInt(offset + 3), // muyu_drawable_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // muyu_image_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // muyu_info_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MuyuCacheInfo entity, int offset) {
        // Overwrites all six fields of an existing entity from the current row, using the same
        // offsets as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMuyu_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMuyu_type(cursor.getInt(offset + 2));
        entity.setMuyu_drawable_id(cursor.getInt(offset + 3));
        entity.setMuyu_image_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMuyu_info_json(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MuyuCacheInfo entity, long rowId) {
        // Example: inserting with a null id when SQLite returns rowid 3 sets the entity's id to 3
        // and returns 3 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MuyuCacheInfo entity) {
        // Returns null for a null entity, whereas hasKey requires a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MuyuCacheInfo entity) {
        // true once the id is set, either by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true, matching the setters used by in-place readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
