/*
 * Opens the hqpay.db SQLite file and creates the userinfo table when the database is first made.
 * Its constants give the table and column names HQDBAdapter uses in queries, and CREATE_USER_INFO
 * fixes the column order the adapter reads by index. onUpgrade does nothing, so moving to a new
 * version keeps the old tables and rows as they are.
 */
package com.alsalin.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HQDBHelper extends SQLiteOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String DB_NAME = "hqpay.db";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_USER_ID = "openid";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_IS_SW = "isSw";

    public final static String TABLE_USER_INFO = "userinfo";

    /**
     * rId INTEGER PRIMARY KEY aliases SQLite's rowid, so rows get ids on insert; expires_in is
     * declared VARCHAR though a number is stored.
     */
    private final static String CREATE_USER_INFO = "CREATE TABLE IF NOT EXISTS userinfo (rId INTEGER, openid VARCHAR(100), userName  VARCHAR(100), password  VARCHAR(100), expires_in  VARCHAR(100), isSw  INTEGER, PRIMARY KEY(rId));";

    /**
     * Package-private, so only code in this package, here HQDBAdapter, constructs it.
     */
    HQDBHelper(Context context, int version) {
        super(context, HQDBHelper.DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[] { db }, this, changeQuickRedirect, false, 270, new Class[] { SQLiteDatabase.class }, Void.TYPE).isSupported) {
            return;
        }
        // SQLiteOpenHelper calls onCreate only when the database is new.
        createTable(db, HQDBHelper.CREATE_USER_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase db, String sql) {
        if (PatchProxy.proxy(new Object[] { db, sql }, this, changeQuickRedirect, false, 271, new Class[] { SQLiteDatabase.class, String.class }, Void.TYPE).isSupported) {
            return;
        }
        if (!tabIsExist(db, sql)) {
            try {
                db.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean tabIsExist(SQLiteDatabase db, String tabName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { db, tabName }, this, changeQuickRedirect, false, 272, new Class[] { SQLiteDatabase.class, String.class }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The result is false for a null name, for any query error, or when no sqlite_master table
        // entry matches the trimmed name; the cursor is closed in finally on every path.
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from sqlite_master "
                    + "where type ='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[] { tabName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
