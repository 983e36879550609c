/*
 * Stores messages and frequent buyers in an SQLite file through a `SQLiteOpenHelper`, and adds
 * search-history rows through xUtils `DbUtils`. One shared instance, tied to the application
 * context, owns the helper. Message methods go through `toValues` and the private `queryMessages`;
 * people methods scope every read and write to `BaseActivity.getLoginUserId()`.
 */
package com.elrevan.ticket.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrevan.ticket.activity.BaseActivity;
import com.elrevan.ticket.data.beans.MessageBean;
import com.elrevan.ticket.data.beans.PeopleBean;
import com.elrevan.ticket.show.model.History;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local data: the push messages of the inbox and the frequent buyers ("people") in the
 * SQLite file "elrevan_local.db", and the search history, which the search screens read through
 * xUtils DbUtils from "HistoryDB.db" (table History).
 */
public class SqLite_DB_Utile {

    private static final String DB_NAME = "elrevan_local.db";
    /**
     * `onUpgrade` does nothing, so raising this number leaves the existing tables and columns as
     * they are.
     */
    private static final int DB_VERSION = 1;

    private static SqLite_DB_Utile instance;

    /**
     * Always the application context, which `getInstance` also compares by identity.
     */
    private final Context context;
    private final SQLiteOpenHelper helper;

    private SqLite_DB_Utile(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // `_id` grows with each insert and gives the newest-first order. The push `id`
                // column has no unique constraint, so the same id can be stored more than once.
                db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT,"
                        + " content TEXT, status INTEGER, time TEXT, remarks TEXT, userId TEXT)");
                db.execSQL("CREATE TABLE people (id TEXT PRIMARY KEY, name TEXT, cardId TEXT, userId TEXT,"
                        + " remarks TEXT, isUser INTEGER, addDate INTEGER, updataDate INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * One instance per application; a new application (as in a fresh process) gets a new one.
     */
    public static synchronized SqLite_DB_Utile getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context object, as in a new process, replaces the instance and
        // with it the helper.
        if (instance == null || instance.context != app) {
            instance = new SqLite_DB_Utile(app);
        }
        return instance;
    }

    // ---------------------------------------------------------------- messages

    public void insertMessage(MessageBean message) {
        // No duplicate check is made: inserting a message with an existing `id` adds another row.
        helper.getWritableDatabase().insert("message", null, toValues(message));
    }

    /**
     * The message with the push msgId id, or null.
     */
    public MessageBean queryMessage(String id) {
        List<MessageBean> found = queryMessages("id = ?", new String[]{id});
        // If several rows share the id, the newest one (highest `_id`) is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    public void updateMessage(MessageBean message) {
        // Rewrites every row that has this push id, not just one.
        helper.getWritableDatabase().update("message", toValues(message), "id = ?", new String[]{message.id});
    }

    /**
     * Every stored message, newest first.
     */
    public List<MessageBean> queryMessages() {
        return queryMessages(null, null);
    }

    public boolean hasUnreadMessage() {
        // Status 0 counts as unread; any other status counts as read.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message WHERE status = ?",
                new String[]{"0"});
        try {
            // `moveToFirst` is false on an empty result, which gives false instead of an
            // exception.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<MessageBean> queryMessages(String where, String[] args) {
        List<MessageBean> messages = new ArrayList<MessageBean>();
        // Null columns select every column, and the cursor is closed in `finally` even if reading
        // a row fails.
        Cursor cursor = helper.getReadableDatabase().query("message", null, where, args, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                MessageBean message = new MessageBean();
                message.id = cursor.getString(cursor.getColumnIndex("id"));
                message.title = cursor.getString(cursor.getColumnIndex("title"));
                message.content = cursor.getString(cursor.getColumnIndex("content"));
                message.status = cursor.getInt(cursor.getColumnIndex("status"));
                message.time = cursor.getString(cursor.getColumnIndex("time"));
                message.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
                message.userId = cursor.getString(cursor.getColumnIndex("userId"));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    private static ContentValues toValues(MessageBean message) {
        ContentValues values = new ContentValues();
        values.put("id", message.id);
        values.put("title", message.title);
        values.put("content", message.content);
        values.put("status", message.status);
        values.put("time", message.time);
        values.put("remarks", message.remarks);
        values.put("userId", message.userId);
        return values;
    }

    // ---------------------------------------------------------------- people

    /**
     * The logged-in user's own entry among the frequent buyers, or null.
     */
    public PeopleBean getDefaultPeople() {
        // `isUser` is stored as 1 or 0 by `savePeople`, so "1" selects the user's own entry; if
        // there are several, the earliest added is returned.
        List<PeopleBean> people = queryPeople("userId = ? AND isUser = ?", BaseActivity.getLoginUserId(), "1");
        return people.isEmpty() ? null : people.get(0);
    }

    /**
     * The logged-in user's frequent buyers, in the order they were added.
     */
    public List<PeopleBean> getPeople() {
        return queryPeople("userId = ?", BaseActivity.getLoginUserId());
    }

    /**
     * Adds a frequent buyer of the logged-in user and gives it its id.
     */
    public void savePeople(PeopleBean people) {
        // A fresh UUID on every call, so saving the same bean twice creates two rows. The user id
        // is always overwritten with the logged-in one.
        people.id = java.util.UUID.randomUUID().toString();
        people.userId = BaseActivity.getLoginUserId();
        ContentValues values = new ContentValues();
        values.put("id", people.id);
        values.put("name", people.name);
        values.put("cardId", people.cardId);
        values.put("userId", people.userId);
        values.put("remarks", people.remarks);
        values.put("isUser", people.isUser ? 1 : 0);
        // Milliseconds since the epoch; this is the sort key for `queryPeople`. `updataDate` is
        // not written here, so it reads back as null.
        values.put("addDate", System.currentTimeMillis());
        helper.getWritableDatabase().insert("people", null, values);
    }

    private List<PeopleBean> queryPeople(String selection, String... args) {
        List<PeopleBean> result = new ArrayList<>();
        // Ordered by `addDate` ascending, which is insertion order for rows written by
        // `savePeople`.
        Cursor cursor = helper.getReadableDatabase().query("people", null, selection, args, null, null, "addDate");
        try {
            while (cursor.moveToNext()) {
                PeopleBean people = new PeopleBean();
                people.id = cursor.getString(cursor.getColumnIndex("id"));
                people.name = cursor.getString(cursor.getColumnIndex("name"));
                people.cardId = cursor.getString(cursor.getColumnIndex("cardId"));
                people.userId = cursor.getString(cursor.getColumnIndex("userId"));
                people.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
                people.isUser = cursor.getInt(cursor.getColumnIndex("isUser")) == 1;
                // Null dates are left unset on the bean instead of becoming a date at 0
                // milliseconds.
                if (!cursor.isNull(cursor.getColumnIndex("addDate"))) {
                    people.addDate = new java.sql.Date(cursor.getLong(cursor.getColumnIndex("addDate")));
                }
                if (!cursor.isNull(cursor.getColumnIndex("updataDate"))) {
                    people.updataDate = new java.sql.Date(cursor.getLong(cursor.getColumnIndex("updataDate")));
                }
                result.add(people);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ---------------------------------------------------------------- search history

    /**
     * Adds keyword as the newest row of the search history.
     */
    public void saveHistory(String keyword) {
        History history = new History();
        history.name = keyword;
        try {
            // Each call goes through `DbUtils.create` for "HistoryDB.db", and a save failure is
            // only printed, so a keyword can be lost silently.
            DbUtils.create(context, "HistoryDB.db").save(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
