/*
 * Volley request that always POSTs its text parameters and files as one multipart body and parses
 * the response into the given Type with Gson. getBody builds the multipart entity and keeps it in
 * multipartBody. getBodyContentType reads the content type, boundary included, back from that
 * field, so the body must be built before the content type is requested. Parsed results reach the
 * success listener through deliverResponse, and JSON syntax errors become a ParseError for the
 * error listener.
 */
package net.milalio.milalio.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import net.milalio.milalio.utils.LogUtils;

/**
 * 以 multipart 方式提交参数和文件，并用 Gson 解析响应
 */
public class GsonRequest<T> extends Request<T> {

    private final static String TAG = GsonRequest.class.getSimpleName();
    private Map<String, String> params;
    private Map<String, File> files;
    private Response.Listener<T> listener;
    /**
     * A Type rather than a Class, so generic targets such as parameterised list types can be
     * parsed.
     */
    private Type responseType;
    /**
     * Assigned only inside getBody; getBodyContentType depends on it having been set.
     */
    private HttpEntity multipartBody;

    public GsonRequest(String url, Response.ErrorListener errorListener, Response.Listener<T> listener,
                       Type responseType, Map<String, String> params, Map<String, File> files) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.responseType = responseType;
        this.params = params;
        this.files = files;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String responseStr;
        try {
            // Decodes with the charset named in the response headers. If that name is unsupported,
            // the platform default charset is used instead.
            responseStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            responseStr = new String(response.data);
        }
        Response<T> r;
        try {
            Gson gson = createGson();
            LogUtils.i("HY", "responseStr: " + responseStr);
            // Attaches cache headers parsed from the response so Volley can cache the result. Only
            // JsonSyntaxException is turned into a ParseError here.
            r = Response.success(gson.<T>fromJson(responseStr, responseType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "syntax error: url =" + getUrl());
            e.printStackTrace();
            r = Response.error(new ParseError(e));
        }
        return r;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The body is rebuilt on every call. If writing the body fails, the exception is printed
        // and the request fails with an AuthFailureError.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            MultipartEntityBuilder mEntityBuilder = MultipartEntityBuilder.create();
            mEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is marked text/plain in Volley's params encoding, which is
                    // UTF-8 unless getParamsEncoding is overridden.
                    mEntityBuilder.addTextBody(entry.getKey(), entry.getValue(), cz.msebera.android.httpclient.entity.ContentType.TEXT_PLAIN.withCharset(getParamsEncoding()));
                }
            }
            if (files != null && !files.isEmpty()) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    // Files become FileBody parts keyed by form field name; their contents are
                    // read when the entity is written below.
                    mEntityBuilder.addPart(file.getKey(), new cz.msebera.android.httpclient.entity.mime.content.FileBody(file.getValue()));
                }
            }
            multipartBody = mEntityBuilder.build();
            // The whole body, file contents included, is buffered in memory before Volley sends
            // it.
            multipartBody.writeTo(bao);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            AuthFailureError error = new AuthFailureError("failed to write multipart body");
            error.initCause(e);
            throw error;
        }
        return bao.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // multipartBody stays null until getBody has run at least once.
        return multipartBody.getContentType().getValue();
    }


    @Override
    protected void deliverResponse(T response) {
        // With a null listener, a successful response is dropped without notice.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returns the same map that getBody turns into text parts. Volley's own form encoding of
        // it is not used, because getBody is overridden.
        return params;
    }

    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        return builder.serializeNulls().create();
    }

}
