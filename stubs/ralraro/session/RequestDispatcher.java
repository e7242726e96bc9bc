package ralraro.session;

import ralraro.request.ResponseListener;
import ralraro.request.ServerRequest;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * No WNS server can be had here, so every request ends at once in onFailure with 519 (no
 * connection); the request counts as sent.
 */
public class RequestDispatcher {

    public static final int ERROR_NO_CONNECTION = 519;

    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean send(ServerRequest request) {
        fail(request.getUin(), request.getListener());
        return true;
    }

    public void transfer(long uin, String command, byte[] busiData, boolean needCompress, int timeout,
                         int priority, int retryCount, int retryFlag, long retryPkgId,
                         ResponseListener listener, boolean tlvFlag) {
        fail(uin, listener);
    }

    public void logout(long uin, boolean tellServer, boolean clearTicket) {
        // nothing is held for a server that is not there
    }

    private void fail(long uin, ResponseListener listener) {
        if (listener != null) {
            listener.onFailure(uin, ERROR_NO_CONNECTION, "WNS server not reachable");
        }
    }
}
