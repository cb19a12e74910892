/*
 * Reads, writes and clears the single stored user row through one shared instance. initializeDB
 * must run after THDatabaseLoader.init and before any other method, because every method uses the
 * db field it sets. Columns are read and written by their position in COLUMNS.
 */
package com.fenbemex.inovel.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbemex.inovel.data.db.user.User;

/**
 * Keeps the logged-in user (profile, token, balance) in the app database; null when nobody is
 * logged in.
 */
public class DBEngine {

    private static final DBEngine INSTANCE = new DBEngine();

    /**
     * Order matters: getPersonInfo feeds index i to the matching setter, and savePersonInfo pairs
     * values[i] with COLUMNS[i].
     */
    private static final String[] COLUMNS = {"id", "token", "nickname", "headimgurl", "phone", "mood",
            "birthday", "sex", "welth", "is_vip", "vip_expiry_time"};

    private SQLiteDatabase db;

    public static DBEngine getInstance() {
        return INSTANCE;
    }

    public void initializeDB() {
        db = THDatabaseLoader.getInstance().getDatabase();
    }

    public User getPersonInfo() {
        Cursor c = db.query("user", COLUMNS, null, null, null, null, null);
        try {
            // An empty table means nobody is logged in, so null is returned.
            if (!c.moveToFirst()) {
                return null;
            }
            User user = new User();
            user.setId(c.getString(0));
            user.setToken(c.getString(1));
            user.setNickname(c.getString(2));
            user.setHeadimgurl(c.getString(3));
            user.setPhone(c.getString(4));
            user.setMood(c.getString(5));
            user.setBirthday(c.getString(6));
            user.setSex(c.getString(7));
            user.setWelth(c.getString(8));
            user.setIs_vip(c.getString(9));
            user.setVip_expiry_time(c.getString(10));
            return user;
        } finally {
            // Runs on both returns, so the cursor is closed whether or not a row was found.
            c.close();
        }
    }

    public void savePersonInfo(User user) {
        String[] values = {user.getId(), user.getToken(), user.getNickname(), user.getHeadimgurl(), user.getPhone(),
                user.getMood(), user.getBirthday(), user.getSex(), user.getWelth(), user.getIs_vip(),
                user.getVip_expiry_time()};
        ContentValues row = new ContentValues();
        // A fixed _id of 1 makes replace overwrite the one row instead of adding a second.
        row.put("_id", 1);
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        db.replace("user", null, row);
    }

    public void deleteUserInfo() {
        db.delete("user", null, null);
    }
}
