/*
 * Maps MusicCacheInfo objects to rows of the MUSIC_CACHE_INFO table for greenDAO's AbstractDao.
 * createTable defines a surrogate _id key plus a UNIQUE MUSIC_ID column. bindValues writes the
 * entity into statement parameters 1..5, and both readEntity overloads read cursor columns
 * offset+0 to offset+4 back. After an insert, updateKeyAfterInsert stores the generated row id in
 * the entity, and getKey and hasKey use that id.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for MusicCacheInfo rows with a Long key. Column order 0..4 must agree across Properties,
 * createTable, the bind indexes (1..5) and the cursor offsets (0..4).
 */
public class MusicCacheInfoDao extends AbstractDao<MusicCacheInfo, Long> {

    /**
     * The quoted table name in createTable and dropTable is a separate literal, so all three must
     * change together.
     */
    public static final String TABLENAME = "MUSIC_CACHE_INFO";

    /**
     * Properties of entity MusicCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Music_id is a plain String property rather than the key; uniqueness comes only from the
         * UNIQUE column constraint.
         */
        public final static Property Music_id = new Property(1, String.class, "music_id", false, "MUSIC_ID");
        /**
         * Music_type is the only primitive field, so it is the only column declared NOT NULL and
         * the only one read without an isNull check.
         */
        public final static Property Music_type = new Property(2, int.class, "music_type", false, "MUSIC_TYPE");
        public final static Property Music_name = new Property(3, String.class, "music_name", false, "MUSIC_NAME");
        public final static Property Music_url = new Property(4, String.class, "music_url", false, "MUSIC_URL");
    }


    public MusicCacheInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to the base class along with the config.
     */
    public MusicCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the table is created only when absent, so a repeated call is
        // harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_CACHE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MUSIC_ID\" TEXT UNIQUE ," + // 1: music_id
                "\"MUSIC_TYPE\" INTEGER NOT NULL ," + // 2: music_type
                "\"MUSIC_NAME\" TEXT ," + // 3: music_name
                "\"MUSIC_URL\" TEXT);"); // 4: music_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_CACHE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicCacheInfo entity) {
        // Parameters are reset to NULL first because statements are reused, so any null string
        // field binds as NULL and not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which makes SQLite assign a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String music_id = entity.getMusic_id();
        if (music_id != null) {
            stmt.bindString(2, music_id);
        }
        // Always bound, since the int field can never be null.
        stmt.bindLong(3, entity.getMusic_type());
 
        String music_name = entity.getMusic_name();
        if (music_name != null) {
            stmt.bindString(4, music_name);
        }
 
        String music_url = entity.getMusic_url();
        if (music_url != null) {
            stmt.bindString(5, music_url);
        }
    }

    /**
     * Same binding for the platform statement type; indexes 1..5 must stay identical to the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicCacheInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String music_id = entity.getMusic_id();
        if (music_id != null) {
            stmt.bindString(2, music_id);
        }
        stmt.bindLong(3, entity.getMusic_type());
 
        String music_name = entity.getMusic_name();
        if (music_name != null) {
            stmt.bindString(4, music_name);
        }
 
        String music_url = entity.getMusic_url();
        if (music_url != null) {
            stmt.bindString(5, music_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so _id is read at
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicCacheInfo readEntity(Cursor cursor, int offset) {
        // Argument order must match the MusicCacheInfo constructor: id, music_id, music_type,
        // music_name, music_url.
        MusicCacheInfo entity = new MusicCacheInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // music_id
            cursor.getInt(offset + 2), // music_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // music_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // music_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicCacheInfo entity, int offset) {
        // Overwrites every field of an existing entity from the row, including setting the strings
        // to null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusic_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMusic_type(cursor.getInt(offset + 2));
        entity.setMusic_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMusic_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MusicCacheInfo entity, long rowId) {
        // Example: inserting an entity with a null id when SQLite returns rowid 12 sets its id to
        // 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MusicCacheInfo entity) {
        // Null-safe: returns null for a null entity, whereas hasKey dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MusicCacheInfo entity) {
        // Requires a non-null entity; true once the id is set or assigned by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true, matching the setters that in-place readEntity and updateKeyAfterInsert rely on.
        return true;
    }
    
}
