/*
 * Checks the app's GsonRequest through Volley's response path. parse builds a request for the
 * upload answer's generic type, hands a fixed JSON body to parseNetworkResponse as a 200 reply
 * would arrive, and returns the Response for the tests to read. Two tests read a parsed result,
 * one reads a parse error, and one instead asks an upload request for its body when its file is
 * absent.
 */
package net.milalio.milalio.api.request;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UpFileIdEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The upload request's answer, parsed by the app's GsonRequest into the entities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonRequestTest {

    private static Response<BaseEntity<UpFileIdEntity>> parse(String json) {
        // The anonymous TypeToken subclass keeps the full generic type BaseEntity<UpFileIdEntity>,
        // which a plain class literal would erase; the other arguments stay null because only
        // parsing is exercised here.
        GsonRequest<BaseEntity<UpFileIdEntity>> request = new GsonRequest<>("http://127.0.0.1/rest/v1/file/create", null, null,
                new TypeToken<BaseEntity<UpFileIdEntity>>() { }.getType(), null, null);
        // Volley takes the charset from the Content-Type header, so the header and the UTF-8 bytes
        // must agree; the last argument marks the reply as not a 304.
        return request.parseNetworkResponse(new NetworkResponse(200, json.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=utf-8"), false));
    }

    @Test
    public void answerIsParsedIntoEntities() {
        Response<BaseEntity<UpFileIdEntity>> response = parse("{\"code\":0,\"msg\":\"ok\",\"data\":{\"success\":["
                + "{\"fileId\":12,\"fileUrl\":\"http://127.0.0.1/f/12.jpg\",\"width\":640,\"height\":480,\"isSuportOriginal\":1}]}}");
        // A Volley Response counts as a success only when no error was set, so this must hold
        // before result is read.
        assertTrue(response.isSuccess());
        BaseEntity<UpFileIdEntity> entity = response.result;
        // Code 0 makes the entity a success here; the next test shows that code 20004 does not.
        assertTrue(entity.isSuccess());
        FileEntity file = entity.getData().getSuccess().get(0);
        assertEquals(12, file.getFileId());
        assertEquals("http://127.0.0.1/f/12.jpg", file.getFileUrl());
        assertEquals(640, file.getWidth());
        assertEquals(1, file.getIsSuportOriginal());
    }

    @Test
    public void failureCodeAndMessageAreKept() {
        // A non-zero code still parses fully: here the data object carries only a message, and
        // that field stays readable.
        BaseEntity<UpFileIdEntity> entity = parse("{\"code\":20004,\"msg\":\"offline\",\"data\":{\"message\":\"signed in elsewhere\"}}").result;
        assertFalse(entity.isSuccess());
        assertEquals(20004, entity.getCode());
        assertEquals("offline", entity.getMsg());
        assertEquals("signed in elsewhere", entity.getData().getMessage());
    }

    @Test
    public void uploadOfAMissingFileIsNotSent() throws Exception {
        // Given a one-entry text map and a one-entry map naming a file that does not exist under
        // build, getBody must throw AuthFailureError rather than return a body.
        GsonRequest<BaseEntity<UpFileIdEntity>> request = new GsonRequest<>("http://127.0.0.1/rest/v1/id/card/upload", null, null,
                new TypeToken<BaseEntity<UpFileIdEntity>>() { }.getType(), Collections.singletonMap("userId", "1"),
                Collections.singletonMap("upload", new File("build/no-such-photo.jpg")));
        try {
            request.getBody();
            fail("a body without its file was sent");
        } catch (AuthFailureError expected) {
        }
    }

    @Test
    public void malformedAnswerIsAParseError() {
        // data is an array where the type expects an object, so Gson fails and the Response
        // carries a ParseError in place of a result.
        Response<BaseEntity<UpFileIdEntity>> response = parse("{\"code\":0,\"data\":[1,2]}");
        assertFalse(response.isSuccess());
        assertTrue(response.error instanceof ParseError);
    }
}
