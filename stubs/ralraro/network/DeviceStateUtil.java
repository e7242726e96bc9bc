package ralraro.network;

import android.content.Context;
import android.os.PowerManager;

import com.tencent.base.Global;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Whether the screen is on.
 */
public class DeviceStateUtil {

    public static boolean isEnabled() {
        Context context = Global.getContext();
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isScreenOn();
    }
}
