package app.net.http;

import android.content.Context;
import android.net.Network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the carrier sign-in SDK (not served): a sign-in service is not rebuilt, so this only lets the code run.
 * Posts JSON and returns the answer's body; a failed connection throws its IOException.
 */
public class JsonHttpClient {

    private static final JsonHttpClient INSTANCE = new JsonHttpClient();

    public static JsonHttpClient getInstance() {
        return INSTANCE;
    }

    public String post(Map<String, Object> params, String url) throws IOException {
        return send(new JSONObject(params), url, null);
    }

    /** A failed connection gives null here (the caller takes null for no answer). */
    public String sendJson(Context context, JSONObject body, String url, String requestType, String extra,
                           String token, Network network) {
        try {
            return send(body, url, network);
        } catch (IOException e) {
            return null;
        }
    }

    private String send(JSONObject body, String url, Network network) throws IOException {
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) (network != null ? network.openConnection(u) : u.openConnection());
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
