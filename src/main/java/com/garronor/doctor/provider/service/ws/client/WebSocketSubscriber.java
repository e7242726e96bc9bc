/*
 * Delivers batches of packets for one stanza to a handler method, found by reflection, on an owner
 * object. onNext hands each list to the Android main thread. There the method gets the stanza and
 * the whole list if it takes two parameters, or else each packet in turn through callbackFromList.
 * Equality and hashing use only the method and owner, so two subscribers for the same handler on
 * the same owner match whatever their stanza. Errors from the handler are logged, not rethrown,
 * and deliveries slower than 20 ms are logged too.
 */
package com.garronor.doctor.provider.service.ws.client;

import com.facebook.common.util.HashCodeUtil;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.landelin.hippo.utils.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Works as a {@code Subscriber} but also acts as binder between subscriber and web socket data layer.
 */
public class WebSocketSubscriber extends Subscriber<List<Packet>> {
    private static final String TAG = WebSocketSubscriber.class.getSimpleName();

    Method method;

    Object owner;

    /**
     * Stanza this subscriber receives packets for.
     */
    Stanza stanza;

    public WebSocketSubscriber(Stanza stanza, Object owner, Method method) {
        this.stanza = stanza;
        this.owner = owner;
        this.method = method;
    }

    @Override
    public int hashCode() {
        return HashCodeUtil.hashCode(method, owner);
    }

    @Override
    public boolean equals(Object obj) {
        // The type check also turns a null argument into false before the identity shortcut.
        if (!(obj instanceof WebSocketSubscriber)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        WebSocketSubscriber that = (WebSocketSubscriber)obj;
        boolean result = has(that.method, that.owner);
        return result;
    }

    /**
     * Whether current subscriber has members in same value with specified one.
     */
    public boolean has(Method method, Object owner) {
        // This subscriber's method and owner must be non-null, while null arguments just give
        // false.
        return this.method.equals(method) && this.owner.equals(owner);
    }

    public Stanza getStanza() {
        return stanza;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WebSocketSubscriber{");
        sb.append("owner=").append(owner.getClass().getSimpleName());
        sb.append(", method=").append(method.getName());
        sb.append(", stanza=").append(stanza);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void onCompleted() {

    }

    /**
     * This method is deprecated, in order to maintain backward compatible to old data subscriber.
     */
    @Deprecated
    final void callbackFromList(List<Packet> packetList) throws IllegalAccessException, InvocationTargetException {
        // The log carries the list size, so a list of 3 packets reports "looped 3 time(s)". If one
        // invocation throws, the packets after it are skipped and the exception reaches the
        // caller's catch blocks.
        Logger.e2Sys(TAG, String.format("Method in %s looped %d time(s) process packet %s should be considered refactored in order to process packet list.", owner.getClass().getSimpleName(), packetList.size(), stanza));
        for (Packet packet : packetList) {
            method.invoke(owner, packet);
        }
    }


    @Override
    public void onError(Throwable e) {
        Logger.w2Sys(TAG, e);
    }

    @Override
    public void onNext(final List<Packet> packetList) {
        // Emission moves to the main thread, so onNext returns at once and the handler runs later.
        Observable.just(packetList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Packet>>() {
                    @Override
                    public void call(List<Packet> packetList) {
                        long t1 = System.currentTimeMillis();
                        try {
                            // Makes non-public handler methods callable as well.
                            method.setAccessible(true);
                            Class<?>[] types = method.getParameterTypes();
                            // Only exactly two parameters get the (stanza, list) form. Any other
                            // count takes the per-packet path, where a method that does not take a
                            // single packet makes invoke throw, and the generic catch logs it.
                            if (types != null && types.length == 2) {
                                method.invoke(owner, stanza, packetList);
                            } else {
                                // Code started from here should be considered as deprecated, this codes
                                // are here to maintain backward compatible
                                callbackFromList(packetList);
                            }
                        } catch (IllegalAccessException iae) {
                            Logger.w2Sys(TAG, iae);
                        } catch (InvocationTargetException ite) {
                            // Wraps an exception thrown inside the handler itself.
                            Logger.w2Sys(TAG, ite);
                        } catch (Exception e) {
                            Logger.e2Sys(TAG, "Unexpected error happen.", e);
                        } finally {
                            // A 35 ms delivery is logged, while exactly 20 ms is not, since the
                            // check is strictly greater.
                            long gap = System.currentTimeMillis() - t1;
                            if (gap > 20) {
                                Logger.e2Sys(TAG, String.format("Time spend on broad cast packet: %s is %d",
                                        stanza,
                                        gap));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        // Catches errors from the main-thread subscription itself, not from the
                        // handler, whose errors are caught above.
                        Logger.e2Sys(TAG, t);
                    }
                });
    }


}
