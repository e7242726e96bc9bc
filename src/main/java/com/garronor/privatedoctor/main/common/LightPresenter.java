package com.garronor.privatedoctor.main.common;

import android.content.Context;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter without a viewer, for views: it keeps the subscriptions it starts and cancels them
 * all at once.
 */
public class LightPresenter {

    private final Context mContext;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public LightPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void subscribe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void cancelAll() {
        mSubscriptions.clear();
    }
}
