/*
 * Turns Observable notifications into typed callbacks. update accepts only an Android Message,
 * reads the event kind from what, takes integer details from arg1 and arg2 and optional extras
 * from the message's Bundle, then calls one abstract handler per kind. Kinds absent from the
 * switch reach onMessage with the raw Message. When there is no bundle, long extras default to 0
 * and string and map extras to null, except the second string of kind 7, which starts as an empty
 * string. Subclasses must implement every handler, even ones they ignore.
 */
package ralraro.service;

import android.os.Message;

import ralraro.log.WnsTraceLog;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * <p/>
 * the WnsObserver of the wns
 */
public abstract class WnsObserver implements Observer {
    @Override
    @SuppressWarnings("unchecked")
    public void update(Observable o, Object arg) {

        // Null or non-Message arguments are logged at level 4 and dropped without calling any
        // handler.
        if (arg == null || (!(arg instanceof Message))) {
            WnsTraceLog.autoTrace(4, "WnsObserver", "recv notify  data invalid " + arg, null);
            return;
        }

        Message msg = (Message) arg;
        if (msg.peekData() != null) {
            // Setting this class's loader on the bundle before any read lets getSerializable in
            // kind 1 rebuild classes that the bundle's default loader may not find.
            msg.peekData().setClassLoader(this.getClass().getClassLoader());
        }

        switch (msg.what) {
            case 4:
                onStatusChanged(msg.arg1);
                break;

            case 14:
                onReset();
                break;

            case 8: {
                // Stays 0 when there is no bundle, and Bundle.getLong also returns 0 for an absent
                // key, so the handler cannot tell the two cases apart; kinds 10, 13 and 7 behave
                // the same way.
                Long sextra = 0L;
                if (msg.peekData() != null) {
                    sextra = msg.peekData().getLong("event.extra");
                }
                onLongEvent(msg.arg1, sextra);
            }
            break;

            case 9: {
                String sextra = null;
                if (msg.peekData() != null) {
                    sextra = msg.peekData().getString("event.extra");
                }
                onStringEvent(msg.arg1, sextra);
            }
            break;

            case 11: {
                String sextra = null;
                String sextra2 = null;

                if (msg.peekData() == null) {
                    sextra = null;
                } else {
                    sextra = msg.peekData().getString("event.extra");
                }

                if (msg.peekData() != null) {
                    sextra2 = msg.peekData().getString("event.extra2");
                }

                onDualStringEvent(msg.arg1, sextra, sextra2);
            }
            break;

            case 10: {
                Long sextra = 0L;
                if (msg.peekData() != null) {
                    sextra = msg.peekData().getLong("event.extra");
                }
                onTimestamp(sextra);
            }
            break;

            case 1:

                // The stored value is cast to a raw Map without a type check, so a value of
                // another type throws ClassCastException inside update.
                Map extra = null;
                if (msg.peekData() != null) {
                    extra = (Map) msg.peekData().getSerializable("event.extra");
                }
                onExtraMap(extra);
                break;

            case 13: {
                Long sextra = 0L;
                if (msg.peekData() != null) {
                    sextra = msg.peekData().getLong("event.extra");
                }
                int curStatus = msg.arg1;
                onTimedStatus(sextra, curStatus);
            }
            break;

            case 5: {
                String sextra = null;
                if (msg.peekData() != null) {
                    sextra = msg.peekData().getString("event.extra");
                }
                onNamedStatus(sextra, msg.arg1);
            }
            break;

            case 7: {
                Long sextra = 0L;
                if (msg.peekData() != null) {
                    sextra = msg.peekData().getLong("event.extra");
                }
                int curStatus = msg.arg1;
                // If a bundle exists but has no event.extra2 key, getString returns null, so
                // onTimedDetail may get either an empty string or null.
                String sextra2 = "";
                if (msg.peekData() != null) {
                    sextra2 = msg.peekData().getString("event.extra2");
                }

                onTimedDetail(sextra, curStatus, sextra2);
            }
            break;

            case 6:
                // arg1 is passed as the old state and arg2 as the new state, in that order.
                onStateUpdated(msg.arg1, msg.arg2);
                break;

            default:
                onMessage(msg);
                break;
        }
    }

    public abstract void onStatusChanged(int status);

    public abstract void onReset();

    /**
     * The status callback in WnsServiceImpl stores newStatus as its last known state.
     */
    public abstract void onStateUpdated(int oldStatus, int newStatus);

    public abstract void onLongEvent(int code, long param);

    public abstract void onStringEvent(int code, String param);

    public abstract void onDualStringEvent(int code, String param, String param2);

    public abstract void onTimestamp(long timestamp);

    public abstract void onTimedStatus(long timestamp, int code);

    public abstract void onTimedDetail(long timestamp, int code, String param);

    public abstract void onMessage(Message msg);

    public abstract void onNamedStatus(String param, int code);

    public abstract void onExtraMap(Map extra);
}
