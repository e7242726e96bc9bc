/*
 * Returns f() from the object that b.b yields for the context when that value is non-empty,
 * otherwise a fixed fallback string.
 */
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        a fragment = b.b(context);
        if(fragment != null && !android.text.TextUtils.isEmpty(fragment.f())) {
            return fragment.f();
        }

        return "ffffffffffffffffffffffff";
    }
}
