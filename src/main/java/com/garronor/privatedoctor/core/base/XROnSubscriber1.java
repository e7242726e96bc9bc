/*
 * The same single-value Rx source as XROnSubscriber, except the work takes one parameter fixed at
 * construction. Each subscription runs execute with that same value and emits its result and
 * completes, or emits only the thrown error.
 */
package com.garronor.privatedoctor.core.base;

import rx.Observable;
import rx.Subscriber;

/**
 * 在子线程执行的操作
 */
public abstract class XROnSubscriber1<T, P> implements Observable.OnSubscribe<T> {

    private P mParam;

    public XROnSubscriber1(P param) {
        mParam = param;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        subscriber.onStart();

        T result;
        try {
            result = execute(mParam);
        } catch (Throwable throwable) {
            subscriber.onError(throwable);
            return;
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    public abstract T execute(P param) throws Throwable;
}
