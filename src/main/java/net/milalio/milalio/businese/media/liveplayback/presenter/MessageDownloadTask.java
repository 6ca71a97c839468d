/*
 * Downloads a message file over HTTP on a worker thread. Each line is copied to a temporary file
 * and also parsed, and parsed messages are saved to the store in batches of 2000. After a full
 * download with status 200, the temporary file is renamed to the final file, which
 * LiveReplayController.loadOrDownload reads on a later replay. Before the task starts, the store
 * is cleared. When the task is cancelled, the temporary file is deleted and the store is cleared.
 */
package net.milalio.milalio.businese.media.liveplayback.presenter;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.media.liveplayback.cache.PlaybackMessageCache;
import net.milalio.milalio.businese.media.liveplayback.cache.PlaybackMessageParser;
import net.milalio.milalio.db.MLLivePlaybackMessage;
import net.milalio.milalio.utils.StorageUtils;

public class MessageDownloadTask extends AsyncTask<String, Integer, Boolean> {

    private PlaybackMessageCache store;
    private int liveId;
    private String url;
    private PlaybackMessageCache.EmptyCallback callback;
    /**
     * A reused buffer that collects parsed messages until a batch is saved. It is used only on the
     * worker thread, inside download.
     */
    private List<MLLivePlaybackMessage> messages = new ArrayList<>(2000);

    public MessageDownloadTask(int liveId, PlaybackMessageCache store, String url, PlaybackMessageCache.EmptyCallback callback) {
        this.liveId = liveId;
        this.store = store;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The URL comes from the constructor, and any execute arguments are ignored.
        return download(url);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //下载前清除数据和缓存文件
        store.clearMessages(liveId, null);
        store.cleanup();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        StorageUtils.getTempFile(liveId).delete();
        store.clearMessages(liveId, null);
    }

    private boolean download(String url) {
        File tempFile = null;
        try {
            HttpURLConnection conn = configureConnection(new URL(url));
            conn.connect();
            final int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream reader = conn.getInputStream();
                BufferedWriter writer = null;
                try {
                    tempFile = StorageUtils.getTempFile(liveId);
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "utf-8"));
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(reader, "utf-8"));
                    String line;
                    do {
                        line = bufferedReader.readLine();
                        // appendLine runs before the null check, so the final null line saves the
                        // last partial batch.
                        appendLine(line);
                        if (line != null) {
                            writer.write(line);
                            writer.newLine();
                        } else {
                            break;
                        }
                    } while (true);
                } finally {
                    try {
                        if (writer != null) {
                            writer.close();
                        }
                    } finally {
                        reader.close();
                    }
                }
                //将文件改名
                tempFile.renameTo(StorageUtils.getFinalFile(liveId));
                return true;
            }
            // A non-200 response returns false, with nothing written or saved.
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On an I/O error the partial temporary file is deleted, but batches already saved stay in
        // the store.
        if (tempFile != null) {
            tempFile.delete();
        }
        return false;
    }

    private void appendLine(String line) {
        MLLivePlaybackMessage message = PlaybackMessageParser.parse(liveId, line);
        if (message != null) {
            messages.add(message);
        }
        if (line == null || messages.size() >= 2000) {
            // Saving happens here on the worker thread, not through publishProgress as in
            // LocalMessageLoadTask.
            store.saveMessages(messages, callback);
            messages.clear();
        }
    }

    private HttpURLConnection configureConnection(URL url) throws IOException {
        HttpURLConnection conn = openConnection(url);
        // Connecting and each read time out after 10 seconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setChunkedStreamingMode(0);
        // Redirects are not followed, so a 3xx answer fails the status check and download returns
        // false.
        conn.setInstanceFollowRedirects(false);
        return conn;
    }

    private HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
