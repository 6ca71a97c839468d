/*
 * Stores one key row per downloaded video file in video_key.db, keyed by file path.
 * insertOrReplace writes a VideoKey, replacing any row with the same path, and find reads it back
 * or returns null. Both methods open the database through SQLiteOpenHelper on every call.
 */
package net.milalio.milalio.db.download.videokey;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the key rows of downloaded video files, one per file path.
 */
public class VideoKeyManager extends SQLiteOpenHelper {
    private static final String TABLE = "video_key";

    public VideoKeyManager(Context context) {
        // The application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), "video_key.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path as PRIMARY KEY means at most one row per file, which find relies on by reading only
        // the first row.
        db.execSQL("CREATE TABLE video_key (path TEXT PRIMARY KEY, key TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertOrReplace(VideoKey videoKey) {
        ContentValues values = new ContentValues();
        values.put("path", videoKey.getPath());
        values.put("key", videoKey.getKey());
        values.put("time", videoKey.getTime());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return the row of the file, or null
     */
    public VideoKey find(String path) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "path = ?", new String[]{path}, null, null, null);
        try {
            // moveToFirst is false when no row matches; the finally block still closes the cursor
            // on this early return.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new VideoKey(cursor.getString(cursor.getColumnIndexOrThrow("path")),
                    cursor.getString(cursor.getColumnIndexOrThrow("key")),
                    cursor.getString(cursor.getColumnIndexOrThrow("time")));
        } finally {
            cursor.close();
        }
    }
}
