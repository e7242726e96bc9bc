package ralraro.request;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Asks the server for the B2 ticket of an account.
 */
public class B2LoginRequest extends ServerRequest {

    public B2LoginRequest(long uin, byte[] extra) {
        super(uin, null, "wns.b2login", 0);
    }
}
