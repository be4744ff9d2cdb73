/*
 * Maps SoundCacheInfo objects to the SOUND_CACHE_INFO SQLite table for the greenDAO AbstractDao
 * base class. The table holds an auto-increment _id, a unique SOUND_ID text, two NOT NULL integer
 * columns SOUND_TYPE and SOUND_RAW_ID, and a SOUND_INFO_JSON text. The base class calls bindValues
 * for inserts and updates, readEntity to build or refresh objects from cursor rows, and
 * updateKeyAfterInsert to store the generated id. Properties ordinal n, CREATE TABLE position n,
 * bind index n+1 and cursor offset+n all name the same column and must be changed together.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bririvan.wonderfish.greendao.bean.SoundCacheInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SoundCacheInfoDao extends AbstractDao<SoundCacheInfo, Long> {

    public static final String TABLENAME = "SOUND_CACHE_INFO";

    /**
     * Properties of entity SoundCacheInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SOUND_ID is UNIQUE in the table: a plain insert of an already stored sound id fails with
         * a constraint error, while several null sound ids may coexist.
         */
        public final static Property Sound_id = new Property(1, String.class, "sound_id", false, "SOUND_ID");
        /**
         * Declared as primitive int, so these two properties have no null state; that is why the
         * table marks them NOT NULL and the bind and read code skips null checks for them.
         */
        public final static Property Sound_type = new Property(2, int.class, "sound_type", false, "SOUND_TYPE");
        public final static Property Sound_raw_id = new Property(3, int.class, "sound_raw_id", false, "SOUND_RAW_ID");
        public final static Property Sound_info_json = new Property(4, String.class, "sound_info_json", false, "SOUND_INFO_JSON");
    }


    public SoundCacheInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SoundCacheInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOUND_CACHE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOUND_ID\" TEXT UNIQUE ," + // 1: sound_id
                "\"SOUND_TYPE\" INTEGER NOT NULL ," + // 2: sound_type
                "\"SOUND_RAW_ID\" INTEGER NOT NULL ," + // 3: sound_raw_id
                "\"SOUND_INFO_JSON\" TEXT);"); // 4: sound_info_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOUND_CACHE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SoundCacheInfo entity) {
        // Statements are reused by the base class, so clearing first keeps a previous entity's
        // values from leaking into columns whose field is null here; those columns stay unbound
        // and are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sound_id = entity.getSound_id();
        if (sound_id != null) {
            stmt.bindString(2, sound_id);
        }
        // The int fields are always bound, at indexes 3 and 4 for ordinals 2 and 3, so a zero
        // value is stored as 0 and not as NULL.
        stmt.bindLong(3, entity.getSound_type());
        stmt.bindLong(4, entity.getSound_raw_id());
 
        String sound_info_json = entity.getSound_info_json();
        if (sound_info_json != null) {
            stmt.bindString(5, sound_info_json);
        }
    }

    /**
     * Same binding for the Android statement type; keep both overloads identical when columns
     * change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SoundCacheInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sound_id = entity.getSound_id();
        if (sound_id != null) {
            stmt.bindString(2, sound_id);
        }
        stmt.bindLong(3, entity.getSound_type());
        stmt.bindLong(4, entity.getSound_raw_id());
 
        String sound_info_json = entity.getSound_info_json();
        if (sound_info_json != null) {
            stmt.bindString(5, sound_info_json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SoundCacheInfo readEntity(Cursor cursor, int offset) {
        // Argument order follows the column order; the two int columns are read with getInt
        // directly because NOT NULL guarantees they hold a value.
        SoundCacheInfo entity = new SoundCacheInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sound_id
            cursor.getInt(offset + 2), // sound_type
            cursor.getInt(offset + 3), // sound_raw_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sound_info_json
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SoundCacheInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, which the base class allows
        // because isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSound_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSound_type(cursor.getInt(offset + 2));
        entity.setSound_raw_id(cursor.getInt(offset + 3));
        entity.setSound_info_json(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SoundCacheInfo entity, long rowId) {
        // rowId is the _id value, since _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SoundCacheInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SoundCacheInfo entity) {
        // A null entity throws NullPointerException here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
