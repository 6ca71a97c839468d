/*
 * Keeps doctor-circle messages in one SQLite table, each stored as JSON under its message id, with
 * its creation time beside it for ordering. One shared instance, built on the application context,
 * serves every caller. Its methods are synchronized on that instance, so a save from a background
 * task and a read from another thread take turns. saveMessages writes a batch, markAllRead flags
 * every row, and queryMessages reads pages back newest first.
 */
package net.milalio.milalio.hub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.DoctorCircleMessageEntity;

/**
 * Local record of the doctor-circle messages (favors and comments on the user's posts), newest
 * first, so earlier messages can be read again after the server has handed them out.
 */
class MessageDao extends SQLiteOpenHelper {

    private static final String TABLE = "doctor_circle_message";
    /**
     * Created lazily by getInstance and then kept for as long as the process lives.
     */
    private static MessageDao instance;

    private final Gson gson = new Gson();

    private MessageDao(Context context) {
        // Version 1: onCreate builds the table the first time the database file is opened.
        super(context, "doctor_circle_message.db", null, 1);
    }

    static synchronized MessageDao getInstance() {
        if (instance == null) {
            instance = new MessageDao(MilalioApp.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, create_time INTEGER, is_read INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The whole batch goes in one transaction, so either every row is kept or, if an insert
     * throws, none is. A message whose id is already stored replaces that row, which also sets its
     * is_read back to 0. An empty list commits nothing.
     */
    synchronized void saveMessages(List<DoctorCircleMessageEntity> messages) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DoctorCircleMessageEntity message : messages) {
                ContentValues values = new ContentValues();
                values.put("id", message.getId());
                values.put("create_time", message.getCreateTime());
                values.put("is_read", 0);
                values.put("json", gson.toJson(message));
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this call, endTransaction in the finally block rolls the batch back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    synchronized void markAllRead() {
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        getWritableDatabase().update(TABLE, values, null, null);
    }

    /**
     * Up to limit messages older than lastTime (all when lastTime is 0), newest first, skipping
     * offset of them.
     */
    synchronized List<DoctorCircleMessageEntity> queryMessages(long lastTime, int offset, int limit) {
        List<DoctorCircleMessageEntity> messages = new ArrayList<>();
        // Example: lastTime 0, offset 20 and limit 20 give the 21st to 40th newest rows. lastTime
        // 1000 with offset 0 gives the 20 newest rows created before 1000. Each row's JSON is read
        // back into a DoctorCircleMessageEntity.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT json FROM " + TABLE + " WHERE ? = 0 OR create_time < ? ORDER BY create_time DESC LIMIT ? OFFSET ?",
                // A bound text never equals 0, so lastTime 0 (all) is passed as the upper bound.
                new String[]{String.valueOf(lastTime), String.valueOf(lastTime == 0 ? Long.MAX_VALUE : lastTime), String.valueOf(limit), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                messages.add(gson.fromJson(cursor.getString(0), DoctorCircleMessageEntity.class));
            }
        } finally {
            // The cursor is closed in finally, so a row whose JSON fails to parse does not leave
            // it open.
            cursor.close();
        }
        return messages;
    }
}
