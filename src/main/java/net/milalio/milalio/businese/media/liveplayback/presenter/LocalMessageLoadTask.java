/*
 * Reads a saved message file on a worker thread, parses it line by line, and sends batches of up
 * to 2000 messages to the main thread, which saves them to the store with the shared callback.
 * Before the task starts, the store's messages for this live id are cleared and the store is
 * cleaned up. When the task is cancelled, the store is cleared again.
 */
package net.milalio.milalio.businese.media.liveplayback.presenter;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.media.liveplayback.cache.PlaybackMessageCache;
import net.milalio.milalio.businese.media.liveplayback.cache.PlaybackMessageParser;
import net.milalio.milalio.db.MLLivePlaybackMessage;

public class LocalMessageLoadTask extends AsyncTask<Void, List<MLLivePlaybackMessage>, Void> {

    private File file;
    private int liveId;
    private PlaybackMessageCache store;
    private PlaybackMessageCache.EmptyCallback callback;

    public LocalMessageLoadTask(File file, int liveId, PlaybackMessageCache store, PlaybackMessageCache.EmptyCallback callback) {
        this.file = file;
        this.liveId = liveId;
        this.store = store;
        this.callback = callback;
    }

    void loadMessages() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            List<MLLivePlaybackMessage> temp = new ArrayList<>(2000);
            // The final readLine returns null, and that pass still goes through parse and then
            // publishes the rest of the batch. With 4500 parsed lines, the batches are 2000, 2000
            // and 500. A file of exactly 2000 lines ends with an empty batch.
            while (true) {
                String line = reader.readLine();
                MLLivePlaybackMessage message = PlaybackMessageParser.parse(liveId, line);
                if (message != null) {
                    temp.add(message);
                }
                if (line == null || temp.size() >= 2000) {
                    publishProgress(temp);
                    if (line != null) {
                        // A new list is made instead of clearing the old one, because the
                        // published list is saved later on the main thread.
                        temp = new ArrayList<>(2000);
                    }
                }
                if (line == null) {
                    break;
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        loadMessages();
        return null;
    }

    @Override
    protected void onProgressUpdate(List<MLLivePlaybackMessage>... values) {
        super.onProgressUpdate(values);
        // Each publish sends a single batch, so only values[0] is saved.
        store.saveMessages(values[0], callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //加载前清除数据
        store.clearMessages(liveId, null);
        store.cleanup();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancelling removes any batches already saved for this live id.
        store.clearMessages(liveId, null);
    }
}
