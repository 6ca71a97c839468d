/*
 * Keeps playback records in video_record.db, at most one per user and video since (user_id, vid)
 * is the primary key. add stamps the signed-in user's id and replaces the matching row, while
 * updateBatch writes many records in one transaction under their own user ids. Reads go through
 * one private query ordered by play_date descending; it keeps a null delete_at as null, so records
 * marked deleted can be filtered out. getInstance shares one helper built on the application
 * context.
 */
package net.milalio.milalio.db.videorecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.AccountUtil;

/**
 * The play records of the signed-in user, one per video.
 */
public class VideoRecordDBManager extends SQLiteOpenHelper {
    private static final String TABLE = "video_record";
    private static VideoRecordDBManager instance;

    private VideoRecordDBManager(Context context) {
        super(context.getApplicationContext(), "video_record.db", null, 1);
    }

    /**
     * synchronized so the first concurrent calls cannot build two helpers on the same file.
     */
    public static synchronized VideoRecordDBManager getInstance() {
        if (instance == null) {
            instance = new VideoRecordDBManager(MilalioApp.getApplication());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The compound key makes insertWithOnConflict with CONFLICT_REPLACE overwrite the same
        // user's row for the same video.
        db.execSQL("CREATE TABLE video_record (user_id TEXT, vid INTEGER, video_name TEXT, cover_url TEXT, "
                + "curr_position INTEGER, play_date INTEGER, delete_at INTEGER, PRIMARY KEY (user_id, vid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves the record for the signed-in user, replacing the one of the same video.
     */
    public void add(VideoRecord record) {
        // Overwrites userId on the caller's object, so that object also carries the signed-in id
        // afterwards.
        record.setUserId(String.valueOf(AccountUtil.getUserId()));
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves the records (e.g. marked deleted) in one transaction.
     */
    public void updateBatch(List<VideoRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        // Without setTransactionSuccessful, endTransaction rolls back every row written in the
        // loop, so an exception partway through leaves the table as it was.
        db.beginTransaction();
        try {
            for (VideoRecord record : records) {
                // Unlike add, each record keeps its own userId, so records read through getAll are
                // written back under the same key.
                db.insertWithOnConflict(TABLE, null, toValues(record), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public VideoRecord loadByUrl(VideoRecord record) {
        // Only the vid of the given record is used, paired with the signed-in user's id.
        return loadByUrl(String.valueOf(AccountUtil.getUserId()), String.valueOf(record.getVid()));
    }

    public VideoRecord loadByUrl(String userId, String videoId) {
        List<VideoRecord> records = query("user_id = ? AND vid = ?", new String[]{userId, videoId});
        // The primary key allows at most one match; none gives null.
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * The records of the user that are not deleted, newest first.
     */
    public List<VideoRecord> getAll(String userId) {
        return query("user_id = ? AND delete_at IS NULL", new String[]{userId});
    }

    /**
     * Drops the records of users other than the signed-in one.
     */
    public void delOtherUserRecord() {
        // Rows whose user_id is NULL are kept too, since a comparison with NULL is never true in
        // SQL.
        getWritableDatabase().delete(TABLE, "user_id != ?", new String[]{String.valueOf(AccountUtil.getUserId())});
    }

    /**
     * Shared by add and updateBatch so both write the same columns; a null deleteAt is stored as
     * SQL NULL, which getAll treats as not deleted.
     */
    private static ContentValues toValues(VideoRecord record) {
        ContentValues values = new ContentValues();
        values.put("user_id", record.getUserId());
        values.put("vid", record.getVid());
        values.put("video_name", record.getVideo_name());
        values.put("cover_url", record.getCover_url());
        values.put("curr_position", record.getCurr_position());
        values.put("play_date", record.getPlay_date());
        values.put("delete_at", record.getDeleteAt());
        return values;
    }

    private List<VideoRecord> query(String where, String[] args) {
        List<VideoRecord> records = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "play_date DESC");
        try {
            while (c.moveToNext()) {
                VideoRecord r = new VideoRecord();
                r.setUserId(c.getString(c.getColumnIndexOrThrow("user_id")));
                r.setVid(c.getLong(c.getColumnIndexOrThrow("vid")));
                r.setVideo_name(c.getString(c.getColumnIndexOrThrow("video_name")));
                r.setCover_url(c.getString(c.getColumnIndexOrThrow("cover_url")));
                r.setCurr_position(c.getLong(c.getColumnIndexOrThrow("curr_position")));
                r.setPlay_date(c.getLong(c.getColumnIndexOrThrow("play_date")));
                int deleteAt = c.getColumnIndexOrThrow("delete_at");
                // delete_at is checked for null before getLong, so a record never deleted comes
                // back with deleteAt null, not a number, and stays apart from deleted ones.
                r.setDeleteAt(c.isNull(deleteAt) ? null : c.getLong(deleteAt));
                records.add(r);
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            c.close();
        }
        return records;
    }
}
