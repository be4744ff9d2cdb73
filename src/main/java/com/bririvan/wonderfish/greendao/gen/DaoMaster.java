/*
 * Sets up the schema for the same eight DAOs in three places: the static createAllTables and
 * dropAllTables, and the constructor, which registers those DAOs under SCHEMA_VERSION. newSession
 * hands out a DaoSession built from the registered configs. OpenHelper creates every table on a
 * fresh file. DevOpenHelper's upgrade drops and recreates the tables, which loses every stored
 * row.
 */
package com.bririvan.wonderfish.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Registers every DAO of the schema. SCHEMA_VERSION 4 is the last step UpgradeHelper migrates to.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to DatabaseOpenHelper, so raising it makes an existing
     * file at a lower version go through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates the tables of all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity needs its DAO added here, in dropAllTables and in the constructor;
        // otherwise its table or its config will be missing.
        NewGongdeInfoDao.createTable(db, ifNotExists);
        SoundCacheInfoDao.createTable(db, ifNotExists);
        MuyuCacheInfoDao.createTable(db, ifNotExists);
        BgCacheInfoDao.createTable(db, ifNotExists);
        HammerCacheInfoDao.createTable(db, ifNotExists);
        MusicCacheInfoDao.createTable(db, ifNotExists);
        KemuInfoDao.createTable(db, ifNotExists);
        KemuDataInfoDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        NewGongdeInfoDao.dropTable(db, ifExists);
        SoundCacheInfoDao.dropTable(db, ifExists);
        MuyuCacheInfoDao.dropTable(db, ifExists);
        BgCacheInfoDao.dropTable(db, ifExists);
        HammerCacheInfoDao.dropTable(db, ifExists);
        MusicCacheInfoDao.dropTable(db, ifExists);
        KemuInfoDao.dropTable(db, ifExists);
        KemuDataInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds the DaoConfig that DaoSession later clones. A DAO left out here
        // makes daoConfigMap.get return null in DaoSession, and its clone call fails.
        registerDaoClass(NewGongdeInfoDao.class);
        registerDaoClass(SoundCacheInfoDao.class);
        registerDaoClass(MuyuCacheInfoDao.class);
        registerDaoClass(BgCacheInfoDao.class);
        registerDaoClass(HammerCacheInfoDao.class);
        registerDaoClass(MusicCacheInfoDao.class);
        registerDaoClass(KemuInfoDao.class);
        registerDaoClass(KemuDataInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a session identity scope, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means a plain CREATE TABLE, which suits onCreate because it runs only for a
            // database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** On upgrade drops every table and creates them again; UpgradeHelper overrides this to keep rows. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on a table that an older file never had.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
