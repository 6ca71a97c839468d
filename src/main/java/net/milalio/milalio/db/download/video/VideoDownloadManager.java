/*
 * Keeps one SQLite row per video download in video_download.db, with the download url as primary
 * key, and maps rows to and from VideoDownloadRecord. Writers either replace whole rows with
 * insertOrReplace or change single columns for progress, state or completion; those single-column
 * updates stamp update_time with the current time, except setPausedState. Every lookup, by id,
 * original url or state, goes through one private query sorted by create_time, so the single-row
 * finders return the oldest match. getInstance shares one helper built on the application context.
 */
package net.milalio.milalio.db.download.video;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;

/**
 * The table of video downloads (VideoDownloadRecord), keyed by the download url.
 */
public class VideoDownloadManager extends SQLiteOpenHelper {
    private static final String TABLE = "video_download";
    /**
     * These match the record's state codes 0, 1 and 2; callers of updateDownloadState may pass
     * other codes.
     */
    private static final int STATE_DOWNLOADING = 0;
    private static final int STATE_DONE = 1;
    private static final int STATE_PAUSED = 2;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VideoDownloadManager instance;

    public VideoDownloadManager(Context context) {
        // The application context keeps the helper from holding on to an activity; with version 1,
        // onCreate runs only when the database file does not exist yet.
        super(context.getApplicationContext(), "video_download.db", null, 1);
    }

    /**
     * synchronized so two threads calling for the first time at once do not build two helpers.
     */
    public static synchronized VideoDownloadManager getInstance() {
        if (instance == null) {
            instance = new VideoDownloadManager(MilalioApp.getApplication());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With url as PRIMARY KEY, a second row for the same url is rejected, which
        // insertOrReplace turns into a replacement.
        db.execSQL("CREATE TABLE video_download (url TEXT PRIMARY KEY, id TEXT, user_id TEXT, title TEXT, "
                + "original_url TEXT, save_path TEXT, thumb_url TEXT, state INTEGER, total_size INTEGER, "
                + "already_size INTEGER, create_time INTEGER, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertOrReplace(VideoDownloadRecord record) {
        ContentValues values = new ContentValues();
        values.put("url", record.getUrl());
        values.put("id", record.getId());
        values.put("user_id", record.getUserId());
        values.put("title", record.getTitle());
        values.put("original_url", record.getOriginalUrl());
        values.put("save_path", record.getSave_path());
        values.put("thumb_url", record.getThumb_url());
        values.put("state", record.getState());
        values.put("total_size", record.getTotalSize());
        values.put("already_size", record.getAlreadySize());
        values.put("create_time", record.getCreateTime());
        values.put("update_time", record.getUpdateTime());
        // CONFLICT_REPLACE deletes the row with the same url and inserts this one, so every
        // column, create_time included, takes the record's values; null fields are stored as SQL
        // NULL.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Records the bytes downloaded so far.
     */
    public void update(String url, int alreadySize) {
        ContentValues values = new ContentValues();
        // Only progress and update_time change; state stays as it was, so a paused row stays
        // paused.
        values.put("already_size", alreadySize);
        values.put("update_time", System.currentTimeMillis());
        getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
    }

    public void updateDownloadState(String url, int state) {
        updateState("url = ?", url, state);
    }

    /**
     * Sets the state of the video's download; isSdCardFull tells why it stopped and is not stored.
     */
    public void updateDownloadState(int id, int state, boolean isSdCardFull) {
        // Matches on the text id column, so the int is turned into its decimal string, for example
        // 42 becomes "42".
        updateState("id = ?", String.valueOf(id), state);
    }

    public void updateDownloadDone(String url) {
        // already_size = total_size is computed by SQLite from the row itself, so the caller need
        // not know the size; a row with total 5000 ends with already 5000 and state 1.
        getWritableDatabase().execSQL("UPDATE video_download SET state = ?, already_size = total_size, update_time = ? WHERE url = ?",
                new Object[]{STATE_DONE, System.currentTimeMillis(), url});
    }

    /**
     * Downloads that were running when the app stopped are paused.
     */
    public void setPausedState() {
        ContentValues values = new ContentValues();
        values.put("state", STATE_PAUSED);
        // Only rows in state 0 move to 2; finished rows keep 1, and update_time is left unchanged.
        getWritableDatabase().update(TABLE, values, "state = ?", new String[]{String.valueOf(STATE_DOWNLOADING)});
    }

    public void delete(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }

    public VideoDownloadRecord find(int id) {
        return find(String.valueOf(id));
    }

    public VideoDownloadRecord find(String id) {
        List<VideoDownloadRecord> records = query("id = ?", new String[]{id});
        // Rows come back ordered by create_time, so if several share an id the oldest one is
        // returned; no match gives null.
        return records.isEmpty() ? null : records.get(0);
    }

    public VideoDownloadRecord findByOriginalUrl(String originalUrl) {
        List<VideoDownloadRecord> records = query("original_url = ?", new String[]{originalUrl});
        return records.isEmpty() ? null : records.get(0);
    }

    public List<VideoDownloadRecord> findAll() {
        // A null selection returns every row, oldest first.
        return query(null, null);
    }

    public List<VideoDownloadRecord> findAll(int state) {
        return query("state = ?", new String[]{String.valueOf(state)});
    }

    private void updateState(String where, String arg, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("update_time", System.currentTimeMillis());
        getWritableDatabase().update(TABLE, values, where, new String[]{arg});
    }

    private List<VideoDownloadRecord> query(String where, String[] args) {
        List<VideoDownloadRecord> records = new ArrayList<>();
        // Null columns selects every column; the sort is ascending by create_time.
        Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "create_time");
        try {
            // moveToNext starts before the first row, so an empty result gives an empty list,
            // never null.
            while (c.moveToNext()) {
                VideoDownloadRecord r = new VideoDownloadRecord();
                r.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                r.setId(c.getString(c.getColumnIndexOrThrow("id")));
                r.setUserId(c.getString(c.getColumnIndexOrThrow("user_id")));
                r.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                r.setOriginalUrl(c.getString(c.getColumnIndexOrThrow("original_url")));
                r.setSave_path(c.getString(c.getColumnIndexOrThrow("save_path")));
                r.setThumb_url(c.getString(c.getColumnIndexOrThrow("thumb_url")));
                r.setState(c.getInt(c.getColumnIndexOrThrow("state")));
                // Sizes are read as int; getColumnIndexOrThrow throws if a column is absent.
                r.setTotalSize(c.getInt(c.getColumnIndexOrThrow("total_size")));
                r.setAlreadySize(c.getInt(c.getColumnIndexOrThrow("already_size")));
                r.setCreateTime(c.getLong(c.getColumnIndexOrThrow("create_time")));
                r.setUpdateTime(c.getLong(c.getColumnIndexOrThrow("update_time")));
                records.add(r);
            }
        } finally {
            // Closing in finally releases the cursor even if a read throws.
            c.close();
        }
        return records;
    }
}
