/*
 * Static hooks for moving the db and nav SQLite databases and the app from version 1 to 2,
 * callable without an instance; the constructor only passes context to BaseEngine.
 */
package com.obvetor.general.engine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 版本管理类
 */
public class VersionManagement extends BaseEngine {

    public VersionManagement(Context context) {
        super(context);
    }

    public static void db_Version1To2(SQLiteDatabase db) {

    }

    public static void nav_Version1To2(SQLiteDatabase db) {

    }

    public static void app_Version1To2() {

    }


}
