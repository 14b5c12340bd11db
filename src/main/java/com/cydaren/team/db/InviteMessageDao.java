/*
 * Owns a SQLite file at schema version 1 with a single table. Subclasses such as
 * ConversationRecordStore reuse TABLE_NAME and its connections. saveInvitation inserts a row
 * stamped with the current millisecond. updateMessage finds rows by that stamp, so the time also
 * works as the row's lookup key.
 */
package com.cydaren.team.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydaren.team.domain.ContactNotice;

/**
 * 好友、群组邀请通知的数据库（表 new_friends_msgs）。status 列保存 ContactNotice.EventType 的序号。
 */
public class InviteMessageDao extends SQLiteOpenHelper {

    static final String TABLE_NAME = "new_friends_msgs";

    public InviteMessageDao(Context context) {
        super(context, "invite_messages.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT,"
                + " groupname TEXT, time INTEGER, reason TEXT, status INTEGER, extra TEXT)");
    }

    /**
     * Empty at version 1; raising the version without adding code here leaves the old schema in
     * place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 存一条收到的好友邀请（待处理），time 为收到的时间
     */
    public void saveInvitation(String username, String reason) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("reason", reason);
        values.put("time", System.currentTimeMillis());
        // Stores the ordinal rather than the name, matching how ConversationRecordStore reads
        // status back.
        values.put("status", ContactNotice.EventType.BEINVITEED.ordinal());
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * 更新 time 为该值的通知
     */
    public void updateMessage(long time, ContentValues values) {
        // Every row whose time equals this value is changed, so two records saved in the same
        // millisecond are updated together.
        getWritableDatabase().update(TABLE_NAME, values, "time = ?", new String[]{String.valueOf(time)});
    }
}
