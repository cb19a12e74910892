/*
 * Creates the SQLite helper for inovel.db in init and hands out its writable database. init must
 * be called before getDatabase, because helper is null until then.
 */
package com.fenbemex.inovel.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database. Its one table keeps the logged-in user in a single row (_id 1).
 */
public class THDatabaseLoader {

    private static final THDatabaseLoader INSTANCE = new THDatabaseLoader();

    private SQLiteOpenHelper helper;

    public static THDatabaseLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // At version 1, onCreate builds the user table the first time the file is opened. The
        // application context keeps the helper from holding an Activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "inovel.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY, id TEXT, token TEXT, nickname TEXT,"
                        + " headimgurl TEXT, phone TEXT, mood TEXT, birthday TEXT, sex TEXT, welth TEXT,"
                        + " is_vip TEXT, vip_expiry_time TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
