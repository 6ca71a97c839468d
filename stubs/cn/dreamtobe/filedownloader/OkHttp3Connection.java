// Stand-in for filedownloader-okhttp3-connection (cn.dreamtobe.filedownloader), which no registry serves.
package cn.dreamtobe.filedownloader;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** FileDownloader's connection run on OkHttp: one request per download connection. */
public class OkHttp3Connection implements FileDownloadConnection {
    private final OkHttpClient client;
    private final Request.Builder requestBuilder;
    private Request request;
    private Response response;

    OkHttp3Connection(String url, OkHttpClient client) {
        this.client = client;
        this.requestBuilder = new Request.Builder().url(url);
    }

    @Override
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    /** FileDownloader adds the Range header itself when this answers false. */
    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (response == null || response.body() == null) {
            throw new IOException("no response body");
        }
        return response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        return (request != null ? request : requestBuilder.build()).headers().toMultimap();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        return response == null ? null : response.headers().toMultimap();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return response == null ? null : response.header(name);
    }

    @Override
    public boolean setRequestMethod(String method) {
        requestBuilder.method(method, null);
        return true;
    }

    @Override
    public void execute() throws IOException {
        request = requestBuilder.build();
        response = client.newCall(request).execute();
    }

    @Override
    public int getResponseCode() {
        // Before execute has run, this stub answers NO_RESPONSE_CODE, whereas the library's
        // connection throws IllegalStateException.
        return response == null ? NO_RESPONSE_CODE : response.code();
    }

    @Override
    public void ending() {
        // This stub closes the response body here, whereas the library's ending only sets the
        // request and response to null.
        if (response != null && response.body() != null) {
            response.body().close();
        }
        request = null;
        response = null;
    }

    /** Makes the connections; all share one OkHttpClient built from the given builder. */
    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        private final OkHttpClient.Builder builder;
        private OkHttpClient client;

        public Creator(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        @Override
        public synchronized FileDownloadConnection create(String url) {
            if (client == null) {
                client = builder.build();
            }
            return new OkHttp3Connection(url, client);
        }
    }
}
