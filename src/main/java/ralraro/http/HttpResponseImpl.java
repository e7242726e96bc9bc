/*
 * Holds the outcome of one WNS transfer for the listener. Codes and message come from the transfer
 * result, the body is set by the connection's callback, and header lookups go to the connection.
 */
package ralraro.http;

import com.tencent.wns.client.inte.IWnsResult;
import com.tencent.wns.client.inte.WnsAsyncHttpResponse;

import java.util.Map;

public class HttpResponseImpl implements WnsAsyncHttpResponse {
    /**
     * Starts empty, so getContent returns a zero-length array when no body was set.
     */
    private byte[] content = new byte[0];
    private HttpConnection connection = null;
    private IWnsResult.IWnsTransferResult transferResult = null;
    
    public HttpResponseImpl(HttpConnection connection, IWnsResult.IWnsTransferResult result) {
        this.connection = connection;
        this.transferResult = result;
    }
    
    /**
     * @return WNS错误码
     */
    public int getWnsCode() {
        return transferResult.getWnsCode();
    }

    public int getWnsSubCode() {
        return transferResult.getWnsSubCode();
    }

    /**
     * @return HTTP返回码
     */
    public int getHttpResponseCode() {
       // A nonzero WNS code maps to 503; otherwise the business code is reported, so WNS code 0
       // with business code 200 gives 200.
       int code = transferResult.getWnsCode();
       if(code!=0){
    	   code = 503;
       }else{
    	  code = transferResult.getBizCode();
       }
       return code;
    }

    /**
     * @return HTTP Body长度
     */
    public int getContentLength() {
        // Also returns 0 if setContent was given null.
        return  content != null? content.length : 0;
    }

    /**
     * @return HTTP Body的内容
     */
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] con) {
        content = con;
    }
    
    public String getWnsMessage() {
        return transferResult.getErrMsg();
    }

    public String getHeaderField(String field) {
        String field1 = null; 
        // Returns null when the response was built without a connection.
        if (connection != null) {
            field1 = connection.getHeaderField(field);
        }       
        return field1;
    }
    
    public Map getHeaderFields() {
        Map fields = null;
        if (connection != null) {
           fields = connection.getHeaderFields(); 
        }        
        return fields;
    }    


}
