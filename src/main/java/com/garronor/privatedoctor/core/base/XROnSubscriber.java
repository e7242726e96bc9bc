/*
 * Turns one blocking call() into an Rx OnSubscribe. The subscriber is started and then receives
 * the result followed by completion, or only onError if call() throws.
 */
package com.garronor.privatedoctor.core.base;

import rx.Observable;
import rx.Subscriber;

/**
 * 在子线程执行的操作
 */
public abstract class XROnSubscriber<T> implements Observable.OnSubscribe<T> {

    @Override
    public void call(Subscriber<? super T> subscriber) {
        subscriber.onStart();

        T result;
        try {
            result = call();
        } catch (Throwable throwable) {
            // Returning here keeps onNext and onCompleted from following an error.
            subscriber.onError(throwable);
            return;
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    public abstract T call() throws Throwable;
}
