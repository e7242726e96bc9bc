package ralraro.request;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public interface ResponseListener {

    void onData(long seq, boolean isFinalResponse, byte[] data);

    void onFailure(long seq, int errorCode, String errorDesc);

    void onSuccess(long seq, int errorCode, Object responseInfo, boolean isFinalResponse);
}
