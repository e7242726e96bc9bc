/*
 * Wraps one HttpConnection as a single-use WNS asynchronous HTTP request. The constructor opens
 * the connection through HttpStreamHandler. Property and parameter setters forward to the
 * connection until execute sends the request; after that they throw. If the connection could not
 * be opened, setters do nothing, getRequestProperty returns null and execute returns -1.
 */
package ralraro.http;

import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.log.WnsClientLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpRequestImpl implements WnsAsyncHttpRequest {
    
    public static final String logTag = "l";
    private int requestMethod = 0;
    private URL url = null;
    private HttpConnection connection = null;
    /**
     * Set once execute sends; a second execute, or a later setter call, then throws
     * IllegalStateException.
     */
    private boolean executed = false;
    
    public HttpRequestImpl(int requestMethod, String urlStr) {
        this.requestMethod = requestMethod;
        try {
            // Passing HttpStreamHandler as the handler makes openConnection return an
            // HttpConnection, which the cast below relies on.
            url = new URL(null, urlStr, HttpStreamHandler.getInstance());
            try {
                connection = (HttpConnection)url.openConnection();
                // request method 1 sends a body
                if (requestMethod == 1) {
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                }
            } catch (IOException e) {
                // The failure is only logged, and connection stays null.
                WnsClientLog.e(logTag, "", e);
            }          
            
        } catch (MalformedURLException e) {
            // The checked MalformedURLException escapes unwrapped, although the constructor
            // declares no exception.
            throw HttpRequestImpl.<RuntimeException>rethrow(e);
        } 
    }
    
    /**
     * Not guarded by executed, but a timeout set after execute does not affect that request,
     * because sendRequest reads the timeout before sending.
     */
    public void setTimeout(int timeout) {
        if (connection != null) {
            connection.setReadTimeout(timeout);
        }    
    }

    public void addRequestProperty(String field, String newValue) {
        if (executed) {
            throw new IllegalStateException("request has been sent.");
        }
        if (connection != null) {
            connection.addRequestProperty(field, newValue);
        }
    }

    public String getRequestProperty(String field) {
        String propty = null;
        if (connection != null) {
            propty = connection.getRequestProperty(field);
        } 
        return propty;
    }    

    public int getRequestMethod() {
        return requestMethod;
    }


    /**
     * Requires the connection to have been opened by the constructor.
     */
    public OutputStream getOutputStream() {
        return connection.getOutputStream();
    }

    public void setParams(String key, String value) {
        if (executed) {
            throw new IllegalStateException("request has been sent.");
        }
        if (connection != null) {
            connection.addParam(key, value);
        }
    }

    /**
     * Returns the result of sendRequest, or -1 when the request was skipped for a null connection.
     */
    public int execute(Listener listener) {
        if (executed) {
            throw new IllegalStateException("request has been sent.");
        }
        int ret = -1;
        if (connection != null) {
            // Marked before sending, so even a request whose sendRequest returned -1 cannot be
            // executed again.
            executed = true;
            ret = connection.sendRequest(listener);            
        }
        return ret;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
