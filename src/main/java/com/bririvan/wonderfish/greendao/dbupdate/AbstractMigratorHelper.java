/*
 * Base type for one migration step run on a raw SQLiteDatabase.
 */
package com.bririvan.wonderfish.greendao.dbupdate;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractMigratorHelper {

  public abstract void onUpgrade(SQLiteDatabase db);
}
