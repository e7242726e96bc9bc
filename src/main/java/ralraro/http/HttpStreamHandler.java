/*
 * Provides one shared URL stream handler that opens HttpConnection objects. URLs built with it
 * yield connections able to send WNS requests, and HttpRequestImpl relies on this when it casts
 * the result of openConnection.
 */
package ralraro.http;

import com.tencent.base.util.Singleton;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class HttpStreamHandler  extends URLStreamHandler {
    
    private static final Singleton handlerHolder = new Singleton() {
        protected Object create() {
            return newInstance();
        }
        protected HttpStreamHandler newInstance() {
            return new HttpStreamHandler();
        }
    };

    public static HttpStreamHandler getInstance() {
        return (HttpStreamHandler)handlerHolder.get();
    }

    /**
     * Port used for URLs that give none.
     */
    protected int getDefaultPort() {
        return 80;
    }

    protected URLConnection openConnection(URL url) {
        return new HttpConnection(url);
    }
    
    private HttpStreamHandler() {}
}
