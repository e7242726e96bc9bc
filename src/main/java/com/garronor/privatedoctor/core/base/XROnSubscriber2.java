/*
 * The same single-value Rx source as XROnSubscriber, except the work takes two parameters fixed at
 * construction. Each subscription calls execute with both stored values and then emits the result
 * and completes, or emits only the error it threw.
 */
package com.garronor.privatedoctor.core.base;

import rx.Observable;
import rx.Subscriber;

/**
 * 在子线程执行的操作
 */
public abstract class XROnSubscriber2<T, P1, P2> implements Observable.OnSubscribe<T> {

    private P1 mParam1;
    private P2 mParam2;

    /**
     * Both values are stored as given and reused for every subscription.
     */
    public XROnSubscriber2(P1 param1, P2 param2) {
        mParam1 = param1;
        mParam2 = param2;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        subscriber.onStart();

        T result;
        try {
            result = execute(mParam1, mParam2);
        } catch (Throwable throwable) {
            subscriber.onError(throwable);
            return;
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    public abstract T execute(P1 param1, P2 param2) throws Throwable;
}
