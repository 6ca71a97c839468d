// Stand-in for the app's API server, which can't be had here: answers on a loopback port from the JSON files in stubs/apidata.
package net.milalio.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

/**
 * For a request to /a/b it answers the file apidata/a/b.json. A file may hold "require" (parameters
 * that must have these values, e.g. the sample account for a login), "reject" (the answer when they
 * don't) and "answer" (the answer when they do); or "cases" (each a "require" and its "answer", the
 * first that matches answers) and "reject" (when none does); a file without them is the answer itself. A path
 * with no file gets the plain success answer, so what the app posts or uploads is accepted. Each
 * request is printed with its parameters.
 */
public class ApiStubServer extends NanoHTTPD {
    static final String SUCCESS = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";

    private final File dataDir;

    public ApiStubServer(int port, File dataDir) {
        super("127.0.0.1", port);
        this.dataDir = dataDir;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.getMessage());
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
            params.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        String path = session.getUri();
        System.out.println("[api] " + session.getMethod() + " " + path + " " + params
                + (files.containsKey("postData") ? " body=" + files.get("postData") : "")
                + (files.size() > (files.containsKey("postData") ? 1 : 0) ? " files=" + files.keySet() : ""));
        try {
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", answer(path, params));
        } catch (IOException | JSONException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }

    String answer(String path, Map<String, String> params) throws IOException, JSONException {
        File file = new File(dataDir, path.replaceAll("^/+", "") + ".json");
        if (path.contains("..") || !file.isFile()) {
            return SUCCESS;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (!data.has("answer") && !data.has("cases")) {
            return data.toString();
        }
        org.json.JSONArray cases = data.optJSONArray("cases");
        for (int i = 0; cases != null && i < cases.length(); i++) {
            if (matches(cases.getJSONObject(i).optJSONObject("require"), params)) {
                return cases.getJSONObject(i).getJSONObject("answer").toString();
            }
        }
        if (cases != null || !matches(data.optJSONObject("require"), params)) {
            return data.getJSONObject("reject").toString();
        }
        return data.getJSONObject("answer").toString();
    }

    private static boolean matches(JSONObject require, Map<String, String> params) throws JSONException {
        if (require != null) {
            for (java.util.Iterator<String> keys = require.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!require.getString(key).equals(params.get(key))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** java net.milalio.stubserver.ApiStubServer [port [data folder]] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dir = new File(args.length > 1 ? args[1] : "stubs/apidata");
        new ApiStubServer(port, dir).start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("[api] stand-in API server on 127.0.0.1:" + port + " from " + dir);
    }
}
