package ralraro.dispatch;

import android.os.Handler;

import ralraro.servant.BizServant;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Hands a heartbeat event back to the servant on its own thread.
 */
public class SendDispatcher {

    private static final SendDispatcher INSTANCE = new SendDispatcher();

    public static SendDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean send(final byte evt, Handler handler, final BizServant servant) {
        return handler.post(new Runnable() {
            @Override
            public void run() {
                servant.onStatus(0, evt);
            }
        });
    }
}
