/*
 * A Subscriber base that ignores completion and logs any error through Logger.e2Sys, so subclasses
 * only need to implement onNext.
 */
package com.garronor.privatedoctor.core.base;

import com.landelin.hippo.utils.log.Logger;

import rx.Subscriber;

public abstract class XRSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "XRSubscriber";

    public XRSubscriber() {
        super();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.e2Sys(TAG, e);
    }
}
