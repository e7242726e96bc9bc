package ralraro.request;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Login of an account, which also registers (or drops) its push token.
 */
public class LoginRequest extends ServerRequest {

    private final boolean register;

    private final int pushType;

    private final String pushExtra;

    public LoginRequest(long uin, boolean register, int flag, byte[] extra, short scene, String uid,
                        int pushType, String pushExtra) {
        super(uin, uid, "wns.login", 0);
        this.register = register;
        this.pushType = pushType;
        this.pushExtra = pushExtra;
    }
}
