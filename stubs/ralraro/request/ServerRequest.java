package ralraro.request;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * A command for the WNS server of one account.
 */
public class ServerRequest {

    protected final long uin;

    protected final String uid;

    protected final String command;

    protected int timeout;

    protected byte priority;

    protected ResponseListener listener;

    public ServerRequest(long uin, String uid, String command, int timeout) {
        this.uin = uin;
        this.uid = uid;
        this.command = command;
        this.timeout = timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public long getUin() {
        return uin;
    }
}
