/*
 * Extends the base connection to send a request asynchronously through the third-party WNS service
 * and pass the result to a listener. Callers add form parameters with addParam and then call
 * sendRequest. For POST requests, sendRequest encodes the parameters into the still-empty output
 * stream, builds the request buffer, and sends it under the connection's command with the read
 * timeout. When the transfer finishes, the callback passes the returned buffer to parseHeaders and
 * takes the bytes after the returned offset as the body of an HttpResponseImpl.
 */
package ralraro.http;

import com.tencent.wns.client.inte.IWnsCallback;
import com.tencent.wns.client.inte.IWnsResult;
import com.tencent.wns.client.inte.WnsAsyncHttpRequest;
import com.tencent.wns.client.inte.WnsClientFactory;
import com.tencent.wns.client.inte.WnsService;
import com.tencent.wns.client.log.WnsClientLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpConnection extends HttpBaseConnection {
    
    private WnsAsyncHttpRequest.Listener listener = null;
    /**
     * Form parameters keyed by name; stays null until the first addParam call creates it.
     */
    private Map params = null;
    /**
     * Creates a connection for the given URL.
     * 
     * @param url
     *            The URL.
     */
    public HttpConnection(URL url) {
        super(url);
    }
    
    /**
     * Writes parameters only when the method is POST, at least one parameter exists, and nothing
     * has been written to the output stream yet; existing body bytes take precedence and only log
     * a warning. The stream is cast to ByteArrayOutputStream so its current contents can be read.
     */
    private void writeParams() {
        if(!"POST".equals(getRequestMethod())){
            return;
        }
        if(params == null || params.isEmpty()){
            return;
        }
        ByteArrayOutputStream os = (ByteArrayOutputStream) getOutputStream();
        if(os == null){
            return;
        }
        byte[] data = os.toByteArray();
        if(data != null && data.length != 0){
            WnsClientLog.w("WnsAsyncHttpUrlConnection", "set params but outputstram is not empty , so ignore params.");
            return;
        }
        // For the parameters {q: "a b"} this yields the bytes of "q=a+b&".
        data = encodeParams(params, "UTF-8");
        if(data == null || data.length == 0){
            WnsClientLog.e("WnsAsyncHttpUrlConnection", "encodeparameters error");
            return;
        }
        
        for (byte b : data) {
            os.write(b);
        }
    }
    
    /**
     * Returns -1 without sending when the listener is null, writing the parameters throws, or
     * buildRequest yields null; otherwise it returns whatever the WNS service's sendRequest
     * returns.
     */
    public int sendRequest(final WnsAsyncHttpRequest.Listener listener){
        if(listener == null){
            return -1;
        }
        
        WnsService wnsService = WnsClientFactory.getThirdPartyWnsService();
        
        final String command = getCommand();
        
        // A read timeout of zero or less becomes 60000 ms.
        int timeout = getReadTimeout();
        if(timeout <= 0){
            timeout = 60*1000;
        }
        // Catches the RuntimeException that encodeParams raises for an unsupported charset, and
        // any other runtime failure while writing the parameters.
        try {
			writeParams();
		} catch (RuntimeException e) {
			WnsClientLog.e("WnsAsyncHttpUrlConnection", "prepare error", e);			
			return -1;
		}
		// Parameters are written first, so the output stream already holds them when buildRequest
		// runs.
		byte[] buffer = buildRequest();
		if(buffer == null){
			WnsClientLog.e("WnsAsyncHttpUrlConnection", "createRequest buffer is null");
			return -1;
		}
        return wnsService.sendRequest(command,timeout,buffer,new IWnsCallback.WnsTransferCallback() {
            @Override
            public void onTransferFinished(IWnsResult.IWnsTransferResult transferResult) {
                int wnsCode = transferResult.getWnsCode();
                WnsClientLog.i("WnsAsyncHttpUrlConnection","***   WNS_HTTP Response  cmd="+command+" wnsCode:"+wnsCode + " bizCode:"+transferResult.getBizCode() +" msg:"+transferResult.getErrMsg()+"   ***");
				// The response is created even on failure, so the listener still gets the WNS
				// code, sub-code and message, with an empty body.
				HttpResponseImpl response = new HttpResponseImpl(HttpConnection.this, transferResult);
                if (wnsCode == 0) {
                    if(transferResult.getBusiBuffer() != null){
	                    byte[] data = transferResult.getBusiBuffer();
	                    // parseHeaders returns the offset where the body starts; for a 120-byte
	                    // buffer with offset 40, the 80 bytes from index 40 become the content.
	                    int offset = HttpConnection.this.parseHeaders(data);                
	                    int busiLen = data.length - offset;
	                    
	                    // no header parsed: no body is taken
	                    if(offset == 0){
	                        offset = busiLen;
	                        busiLen = 0;
	                    }
	                    
	                    if(busiLen >0){
	                        byte[] content = new byte[busiLen];
	                        System.arraycopy(data, offset, content, 0, busiLen);
	                        response.setContent(content);
	                    }
                    }
                } 
                // Called for every finished transfer, whether or not the WNS code is zero.
                listener.onResponse(response);
            }
        
        });	
    }
    
    
    
    /**
     * A repeated key replaces the earlier value.
     */
    public void addParam(String key, String value) {
        if(params == null){
            params = new HashMap();
        }
        params.put(key, value);
    }


    /**
     * Converts a Map<String, String> into a String for transmission to a HTTP
     * server. Takes into account the specified charset for the encoding of the
     * String.
     * 
     * @param parameters
     *            the parameters to add to the request, as a Map<String, String>
     * @param charset
     *            the charset to use
     * @return the byte array of data in the given charset
     */
    private byte[] encodeParams(final Map parameters, final String charset) {
        // Each pair is appended as key=value followed by '&', so the result ends with a trailing
        // '&'. Pairs follow the HashMap iteration order, which is unspecified.
        StringBuilder encodedParams = new StringBuilder();
        try {
            Iterator iter = parameters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry pair = (Map.Entry) iter.next();
                encodedParams.append(URLEncoder.encode((String) pair.getKey(),
                        charset));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode((String) pair.getValue(),
                        charset));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(charset);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + charset, uee);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.net.URLConnection#getInputStream()
     */
    public synchronized InputStream getInputStream() {
        // Always null; the response reaches the caller through the listener given to sendRequest.
        return null;
    }
    
    
}
