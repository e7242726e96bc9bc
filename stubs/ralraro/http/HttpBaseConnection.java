package ralraro.http;

import ralraro.util.BufferUtil;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * A URLConnection that serializes its request (request line, headers, body) into one buffer and
 * reads the headers of the response buffer back; it opens no socket itself.
 */
public class HttpBaseConnection extends HttpURLConnection {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    private final Map<String, List<String>> responseHeaders = new LinkedHashMap<>();

    public HttpBaseConnection(URL url) {
        super(url);
    }

    /** The WNS command of this URL: its host and path. */
    public String getCommand() {
        return url.getHost() + url.getPath();
    }

    @Override
    public ByteArrayOutputStream getOutputStream() {
        return body;
    }

    public byte[] buildRequest() {
        String file = url.getFile();
        StringBuilder head = new StringBuilder()
                .append(getRequestMethod()).append(' ').append(file.isEmpty() ? "/" : file).append(" HTTP/1.1\r\n")
                .append("Host: ").append(url.getHost()).append("\r\n");
        for (Map.Entry<String, List<String>> e : getRequestProperties().entrySet()) {
            for (String value : e.getValue()) {
                head.append(e.getKey()).append(": ").append(value).append("\r\n");
            }
        }
        byte[] content = body.toByteArray();
        if (content.length > 0) {
            head.append("Content-Length: ").append(content.length).append("\r\n");
        }
        head.append("\r\n");
        byte[] headBytes = head.toString().getBytes(UTF8);
        byte[] request = new byte[headBytes.length + content.length];
        System.arraycopy(headBytes, 0, request, 0, headBytes.length);
        System.arraycopy(content, 0, request, headBytes.length, content.length);
        return request;
    }

    /**
     * Reads the status line and headers at the start of an HTTP response.
     *
     * @return the offset of the body, or 0 when data starts with no HTTP response head
     */
    public int parseHeaders(byte[] data) {
        responseHeaders.clear();
        if (!BufferUtil.isHttpResponse(data)) {
            return 0;
        }
        int end = BufferUtil.findHeaderEnd(data);
        if (end < 0) {
            return 0;
        }
        String[] lines = new String(data, 0, end, UTF8).split("\r\n");
        String[] status = lines[0].split(" ", 3);
        if (status.length > 1) {
            responseCode = Integer.parseInt(status[1].trim());
            responseMessage = status.length > 2 ? status[2] : null;
        }
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                String key = lines[i].substring(0, colon).trim().toLowerCase();
                List<String> values = responseHeaders.get(key);
                if (values == null) {
                    responseHeaders.put(key, values = new ArrayList<>());
                }
                values.add(lines[i].substring(colon + 1).trim());
            }
        }
        return end;
    }

    @Override
    public String getHeaderField(String name) {
        List<String> values = name == null ? null : responseHeaders.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return Collections.unmodifiableMap(responseHeaders);
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
