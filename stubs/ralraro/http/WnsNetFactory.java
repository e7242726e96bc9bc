package ralraro.http;

import com.tencent.wns.client.inte.WnsAsyncHttpRequest;

import java.net.MalformedURLException;
import java.net.URL;

import javax.net.SocketFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * The WNS tunnel can't be had, so the HTTP client and the sockets it hands out connect directly;
 * URLs and async requests go through HttpConnection.
 */
public class WnsNetFactory {

    public static HttpClient createHttpClient() {
        return new DefaultHttpClient();
    }

    public static URL createHttpUrl(String spec) {
        try {
            return new URL(null, spec, HttpStreamHandler.getInstance());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static WnsAsyncHttpRequest createAsyncHttpRequest(int method, String url) {
        return new HttpRequestImpl(method, url);
    }

    public static SocketFactory createSocketFactory() {
        return SocketFactory.getDefault();
    }
}
