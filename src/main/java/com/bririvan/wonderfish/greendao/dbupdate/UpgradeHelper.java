/*
 * Opens the database through greenDAO's DevOpenHelper but replaces its upgrade step so that
 * nothing is dropped. Each schema version below the current one adds the tables introduced after
 * it, and existing tables keep their rows. The private helpers build ALTER TABLE statements that
 * add text, integer or real columns to an existing table.
 */
package com.bririvan.wonderfish.greendao.dbupdate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bririvan.wonderfish.greendao.gen.BgCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.DaoMaster;
import com.bririvan.wonderfish.greendao.gen.HammerCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.KemuDataInfoDao;
import com.bririvan.wonderfish.greendao.gen.KemuInfoDao;
import com.bririvan.wonderfish.greendao.gen.MusicCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.MuyuCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.NewGongdeInfoDao;
import com.bririvan.wonderfish.greendao.gen.SoundCacheInfoDao;

import org.greenrobot.greendao.database.Database;

public class UpgradeHelper extends DaoMaster.DevOpenHelper {

    private static final String TAG = "UpgradeHelper";

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context,name,factory);
    }

    /**
     * Does not call super, so the parent's drop-and-recreate behaviour does not run.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // The checks are independent rather than else-chained, so an upgrade from version 1 runs
        // all three blocks; passing true makes createTable skip tables that already exist.
        if(oldVersion < 2){
            NewGongdeInfoDao.createTable(db, true);
        }
        if(oldVersion < 3){
            MuyuCacheInfoDao.createTable(db, true);
            BgCacheInfoDao.createTable(db, true);
            HammerCacheInfoDao.createTable(db, true);
            SoundCacheInfoDao.createTable(db, true);
            MusicCacheInfoDao.createTable(db, true);
        }
        if(oldVersion < 4){
            KemuInfoDao.createTable(db, true);
            KemuDataInfoDao.createTable(db, true);
        }
    }

    /**
     * Existing rows read the new column as NULL.
     */
    private void addTableTextColumn(Database db, String tableName, String columnName) {
        db.execSQL(String.format("alter table %s add %s text null;", tableName, columnName));
    }

    /**
     * SQLite needs a non-null default to add a NOT NULL column, so existing rows take
     * defaultValue.
     */
    private void addTableTextColumnSetDefault(Database db, String tableName, String columnName, String defaultValue) {
        db.execSQL(String.format("alter table %s add %s text NOT NULL Default '%s';", tableName, columnName, defaultValue));
    }

    private void addTableLongColumn(Database db, String tableName, String columnName) {
        db.execSQL(String.format("alter table %s add %s INTEGER;", tableName, columnName));
    }

    /**
     * The number is written quoted, so 5 becomes Default '5'.
     */
    private void addTableLongColumnSetDefault(Database db, String tableName, String columnName, int defaultValue) {
        db.execSQL(String.format("alter table %s add %s INTEGER Default '%s';", tableName, columnName, String.valueOf(defaultValue)));
    }

    private void addTableDoubleColumn(Database db, String tableName, String columnName) {
        db.execSQL(String.format("alter table %s add %s REAL;", tableName, columnName));
    }

}
