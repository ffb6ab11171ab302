/*
 * Saves, lists, finds and removes accounts in the userinfo table of the local SQLite database
 * opened through HQDBHelper. The write methods are synchronized on the adapter, and insertUser
 * keeps one row per user name by deleting any match before inserting. Reads turn rows into
 * UserInfoEntity objects by column position, so they depend on the column order in HQDBHelper's
 * create statement.
 */
package com.alsalin.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.data.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class HQDBAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    private HQDBHelper dbHelper;
    /**
     * Handed to SQLiteOpenHelper; raising it makes the helper call onUpgrade, which leaves
     * existing tables unchanged.
     */
    final int DATABASE_VERSION = 23;

    public HQDBAdapter(Context context) {
        this.context = context;
        dbHelper = new HQDBHelper(context, DATABASE_VERSION);
    }

    /**
     * Closing does not end the adapter: a later call to any method reopens the database through
     * the helper.
     */
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * 添加用户
     */
    public synchronized void insertUser(UserInfoEntity entity) {
        if (PatchProxy.proxy(new Object[] { entity }, this, changeQuickRedirect, false, 264, new Class[] { UserInfoEntity.class }, Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase db;
        Cursor cursor;
        ContentValues contentValues;
        // The first call creates hqpay.db and, through onCreate, the userinfo table.
        db = dbHelper.getWritableDatabase();
        cursor = db.rawQuery("select * from userinfo where userName =?", new String[] { entity.username });
        if (cursor != null) {
            // The body runs at most once, and one delete by name removes every row with that name,
            // duplicates included.
            while (cursor.moveToNext()) {
                delUserByName(entity.username);
                break;
            }
            cursor.close();
        }

        // rId is left out, so SQLite assigns it; the re-inserted account gets a new id, normally
        // the highest, and so comes first in getUserInfo.
        contentValues = new ContentValues();
        contentValues.put(HQDBHelper.KEY_USER_ID, entity.openid);
        contentValues
                .put(HQDBHelper.KEY_USER_NAME, entity.username);
        contentValues.put(HQDBHelper.KEY_PASSWORD,
                entity.password);
        // The Long lands in a VARCHAR column, so SQLite keeps it as text, and getLong converts it
        // back on read.
        contentValues.put(HQDBHelper.KEY_EXPIRES_IN,
                entity.expires_in);
        contentValues.put(HQDBHelper.KEY_IS_SW,
                entity.isSw);
        db.insert(HQDBHelper.TABLE_USER_INFO, null,
                contentValues);
    }

    /**
     * 删除用户
     */
    public synchronized void delUser(String openid) {
        if (PatchProxy.proxy(new Object[] { openid }, this, changeQuickRedirect, false, 265, new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        // Deletes every row with this openid; finding no match is not an error.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(HQDBHelper.TABLE_USER_INFO,
                HQDBHelper.KEY_USER_ID + "=?", new String[] { openid });
    }

    /**
     * 根据用户名删除用户
     */
    public synchronized void delUserByName(String userName) {
        if (PatchProxy.proxy(new Object[] { userName }, this, changeQuickRedirect, false, 266, new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(HQDBHelper.TABLE_USER_INFO,
                HQDBHelper.KEY_USER_NAME + "=?", new String[] { userName });
    }

    /**
     * 获取所有用户
     */
    public List<UserInfoEntity> getUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<UserInfoEntity> users = new ArrayList<UserInfoEntity>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Newest rows come first by rId; an empty table yields an empty list, not null.
        Cursor cursor = db.rawQuery("select * from userinfo order by rId DESC", null);
        if (cursor.getCount() > 0) {
            for (; cursor.moveToNext(); ) {
                UserInfoEntity entity = new UserInfoEntity();

                // Index 0 is rId and is skipped; indexes 1 to 5 follow the create order openid,
                // userName, password, expires_in, isSw.
                entity.openid = cursor.getString(1);
                entity.username = cursor.getString(2);
                entity.password = cursor.getString(3);
                entity.expires_in = cursor.getLong(4);
                entity.isSw = cursor.getInt(5);
                users.add(entity);
            }
        }
        cursor.close();
        return users;
    }

    /**
     * 根据用户名查询用信息
     */
    public UserInfoEntity getUser(String userName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { userName }, this, changeQuickRedirect, false, 268, new Class[] { String.class }, UserInfoEntity.class);
        if (result.isSupported) {
            return (UserInfoEntity) result.result;
        }
        // Returned even when no row matches, with its object fields null and isSw 0, so test
        // username for null rather than the result.
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // limit 1 means at most one row is copied, even if duplicates exist.
        Cursor cursor = db.rawQuery("select * from userinfo where userName=? limit 1", new String[] { userName });
        if (cursor.getCount() > 0) {
            for (; cursor.moveToNext(); ) {
                userInfoEntity.openid = cursor.getString(1);
                userInfoEntity.username = cursor.getString(2);
                userInfoEntity.password = cursor.getString(3);
                userInfoEntity.expires_in = cursor.getLong(4);
                userInfoEntity.isSw = cursor.getInt(5);
            }
        }
        cursor.close();
        return userInfoEntity;
    }

    public boolean checkSw(String openid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { openid }, this, changeQuickRedirect, false, 269, new Class[] { String.class }, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isSw = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An openid with no rows gives false, and any isSw other than 1 counts as false.
        Cursor cursor = db.rawQuery("select distinct isSw from userinfo where openid = ?", new String[] { openid });
        if (cursor.getCount() > 0) {
            // the last row read decides the result
            for (; cursor.moveToNext(); ) {
                if (cursor.getInt(0) == 1) {
                    isSw = true;
                } else {
                    isSw = false;
                }
            }
        }
        cursor.close();
        return isSw;
    }
}
