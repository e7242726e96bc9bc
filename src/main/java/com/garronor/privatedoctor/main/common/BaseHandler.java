package com.garronor.privatedoctor.main.common;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its owner weakly, so delayed messages do not keep a closed screen alive.
 */
public class BaseHandler<T> extends Handler {

    private final WeakReference<T> mReference;

    public BaseHandler(T reference) {
        mReference = new WeakReference<>(reference);
    }

    public T getReference() {
        return mReference.get();
    }

    /**
     * False once the owner is collected, or is an activity that is finishing.
     */
    public boolean isAvaliable() {
        T reference = getReference();
        return reference != null && !(reference instanceof Activity && ((Activity) reference).isFinishing());
    }
}
