/*
 * Maps BgCacheInfo objects to rows of BG_CACHE_INFO and back for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to fill insert and update statements, readEntity and readKey to
 * turn cursor rows into objects, and updateKeyAfterInsert to hand the new row id back to the
 * object. createTable and dropTable are static and are run by DaoMaster together with the other
 * tables. The id column is the key; bg_id is UNIQUE, the three int columns are NOT NULL, and the
 * text columns may hold NULL.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for BgCacheInfo rows with a Long key. Column order 0..7 must agree across Properties,
 * createTable, the bind indexes (1..8) and the cursor offsets (0..7).
 */
public class BgCacheInfoDao extends AbstractDao<BgCacheInfo, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BG_CACHE_INFO";

    /**
     * Properties of entity BgCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which is also its cursor offset and, plus
         * one, its bind index. Only Id has the primary-key flag set, and it maps to column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bg_id = new Property(1, String.class, "bg_id", false, "BG_ID");
        public final static Property Bg_type = new Property(2, int.class, "bg_type", false, "BG_TYPE");
        public final static Property Bg_drawable_id = new Property(3, int.class, "bg_drawable_id", false, "BG_DRAWABLE_ID");
        public final static Property Bg_color = new Property(4, int.class, "bg_color", false, "BG_COLOR");
        public final static Property Bg_image_url = new Property(5, String.class, "bg_image_url", false, "BG_IMAGE_URL");
        public final static Property Bg_gif_url = new Property(6, String.class, "bg_gif_url", false, "BG_GIF_URL");
        public final static Property Bg_info_json = new Property(7, String.class, "bg_info_json", false, "BG_INFO_JSON");
    }


    public BgCacheInfoDao(DaoConfig config) {
        super(config);
    }
    
    public BgCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table, so it can be run on an existing file.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BG_CACHE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BG_ID\" TEXT UNIQUE ," + // 1: bg_id
                "\"BG_TYPE\" INTEGER NOT NULL ," + // 2: bg_type
                "\"BG_DRAWABLE_ID\" INTEGER NOT NULL ," + // 3: bg_drawable_id
                "\"BG_COLOR\" INTEGER NOT NULL ," + // 4: bg_color
                "\"BG_IMAGE_URL\" TEXT ," + // 5: bg_image_url
                "\"BG_GIF_URL\" TEXT ," + // 6: bg_gif_url
                "\"BG_INFO_JSON\" TEXT);"); // 7: bg_info_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BG_CACHE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BgCacheInfo entity) {
        // The statement is reused, and null fields below are skipped rather than bound. Without
        // this clear, a skipped slot would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound (NULL), so AUTOINCREMENT picks the new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bg_id = entity.getBg_id();
        if (bg_id != null) {
            stmt.bindString(2, bg_id);
        }
        // The int fields cannot be null, so they are always bound, matching the NOT NULL columns
        // BG_TYPE, BG_DRAWABLE_ID and BG_COLOR.
        stmt.bindLong(3, entity.getBg_type());
        stmt.bindLong(4, entity.getBg_drawable_id());
        stmt.bindLong(5, entity.getBg_color());
 
        String bg_image_url = entity.getBg_image_url();
        if (bg_image_url != null) {
            stmt.bindString(6, bg_image_url);
        }
 
        String bg_gif_url = entity.getBg_gif_url();
        if (bg_gif_url != null) {
            stmt.bindString(7, bg_gif_url);
        }
 
        String bg_info_json = entity.getBg_info_json();
        if (bg_info_json != null) {
            stmt.bindString(8, bg_info_json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BgCacheInfo entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement. Both must
        // change together, or rows written through the two paths will put values in different
        // columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bg_id = entity.getBg_id();
        if (bg_id != null) {
            stmt.bindString(2, bg_id);
        }
        stmt.bindLong(3, entity.getBg_type());
        stmt.bindLong(4, entity.getBg_drawable_id());
        stmt.bindLong(5, entity.getBg_color());
 
        String bg_image_url = entity.getBg_image_url();
        if (bg_image_url != null) {
            stmt.bindString(6, bg_image_url);
        }
 
        String bg_gif_url = entity.getBg_gif_url();
        if (bg_gif_url != null) {
            stmt.bindString(7, bg_gif_url);
        }
 
        String bg_info_json = entity.getBg_info_json();
        if (bg_info_json != null) {
            stmt.bindString(8, bg_info_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query that joins
        // other tables can place them later; offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BgCacheInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that a NULL comes back as a Java null.
        // The int columns are NOT NULL and are read directly.
        BgCacheInfo entity = new BgCacheInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bg_id
            cursor.getInt(offset + 2), // bg_type
            cursor.getInt(offset + 3), // bg_drawable_id
            cursor.getInt(offset + 4), // bg_color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bg_image_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bg_gif_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // bg_info_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BgCacheInfo entity, int offset) {
        // Refills an existing object in place, using the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBg_type(cursor.getInt(offset + 2));
        entity.setBg_drawable_id(cursor.getInt(offset + 3));
        entity.setBg_color(cursor.getInt(offset + 4));
        entity.setBg_image_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBg_gif_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBg_info_json(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BgCacheInfo entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a later save or update finds the row by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BgCacheInfo entity) {
        // Returns null for a null entity instead of throwing; hasKey below reads the id directly
        // and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BgCacheInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao update rows of this table by their key.
        return true;
    }
    
}
