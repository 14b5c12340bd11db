/*
 * Works on the table that InviteMessageDao defines, through the same helper and TABLE_NAME.
 * getMessages turns every row into a ContactNotice. delete removes rows by sender. saveUnreadCount
 * writes to shared preferences instead of the database.
 */
package com.cydaren.team.db;

import android.content.Context;
import android.database.Cursor;

import com.cydaren.hyphenate.easeui.utils.lib.SpUtils;
import com.cydaren.team.domain.ContactNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话相关的邀请通知记录：读取、按会话删除、保存未读数
 */
public class ConversationRecordStore extends InviteMessageDao {

    public ConversationRecordStore(Context context) {
        super(context);
    }

    /**
     * 全部通知，按时间先后
     */
    public List<ContactNotice> getMessages() {
        List<ContactNotice> notices = new ArrayList<>();
        // Null columns and selection read every row and column; try-with-resources closes the
        // cursor even if a column lookup throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "time ASC")) {
            while (cursor.moveToNext()) {
                ContactNotice notice = new ContactNotice();
                notice.setSender(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                notice.setGroupId(cursor.getString(cursor.getColumnIndexOrThrow("groupid")));
                notice.setGroupName(cursor.getString(cursor.getColumnIndexOrThrow("groupname")));
                notice.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                notice.setReason(cursor.getString(cursor.getColumnIndexOrThrow("reason")));
                // status holds an enum ordinal, so the value indexes values() directly; reordering
                // EventType would change what existing rows mean, and a number outside the array
                // throws.
                notice.setType(ContactNotice.EventType.values()[cursor.getInt(cursor.getColumnIndexOrThrow("status"))]);
                notice.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
                notices.add(notice);
            }
        }
        return notices;
    }

    /**
     * 删除会话 id（对方用户名）发来的通知
     */
    public void delete(String conversationId) {
        // The conversation id is matched against the username column as a bound argument, removing
        // every row from that sender.
        getWritableDatabase().delete(TABLE_NAME, "username = ?", new String[]{conversationId});
    }

    /**
     * 保存未读通知数
     */
    public void saveUnreadCount(int count) {
        // Stored as a string, so a reader must parse it back to a number.
        SpUtils.getInstance().putString("invite_unread_count", String.valueOf(count));
    }
}
