/*
 * Acts as a process-wide event bus. Packets posted from any thread go into one serialized subject.
 * Each subscriber sees only packets of its own stanza, grouped into 200 ms batches and delivered
 * on the main thread. Subscriptions are stored per owner object, so one unSubscribe call with that
 * owner cancels every stream the owner registered.
 */
package com.landelin.wrapper.ws;

import android.support.annotation.NonNull;

import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.event.XREvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class XREventBufferHandler {
    private static XREventBufferHandler HANDLER;
    private static final String TAG = "XREventBufferHandler";
    /**
     * Wrapping the PublishSubject in a SerializedSubject lets post and dispatch call onNext from
     * several threads at once without breaking Rx's one-call-at-a-time rule. Packets posted before
     * a subscription exists are not replayed to it.
     */
    private final SerializedSubject<XRPacket, XRPacket> mBus = new SerializedSubject<>(PublishSubject.create());
    /**
     * Keyed by owner, with a list per key, so subscribing twice under one owner keeps both
     * streams. It is read and changed only inside the synchronized helpers.
     */
    private Map<Object, List<Subscription>> SUBSCRIPTIONS = new HashMap<>();

    private static class EventPacketFilter implements Func1<XRPacket, Boolean> {
        private final XRStanza stanza;

        public EventPacketFilter(XRStanza stanza) {
            super();
            this.stanza = stanza;
        }

        @Override
        public Boolean call(XRPacket packet) {
            // Compares by identity, which matches because stanzas are enum constants, as the
            // switch over them in XRMessageHandler shows.
            return stanza == packet.getStanza();
        }
    }

    public static XREventBufferHandler getInstance() {
        if (HANDLER == null) {
            synchronized (XREventBufferHandler.class) {
                if (HANDLER == null) {
                    HANDLER = new XREventBufferHandler();
                }
            }
        }
        return HANDLER;
    }

    /**
     * The owner's list is removed before its streams are unsubscribed, so a later subscribe for
     * the same owner starts a fresh list. An owner that was never registered makes this a no-op.
     */
    private synchronized void _unSubscribe(@NonNull Object object) {
        List<Subscription> subscriptions = SUBSCRIPTIONS.remove(object);
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
        }
    }

    private synchronized void _subscribe(final XRWSEventSubscriber subscriber) {
        Object object = subscriber.getOwner();
        // A subscriber without an owner gets no stream at all, and the call does nothing.
        if (object != null) {
            XRWrapper.logD(TAG, object.toString());
            List<Subscription> subscriptions = SUBSCRIPTIONS.get(object);
            if (subscriptions == null) {
                subscriptions = new LinkedList<>();
                SUBSCRIPTIONS.put(object, subscriptions);
            }
            // The chain keeps packets of the subscriber's stanza and collects them into lists
            // every 200 ms. It then drops the empty lists that a quiet window emits and switches
            // to the main thread. For example, three matching packets inside one window arrive as
            // a single list of three.
            subscriptions.add(
                    mBus.filter(new EventPacketFilter(subscriber.getStanza()))
                            .filter(new Func1<XRPacket, Boolean>() {
                                @Override
                                public Boolean call(XRPacket packet) {
                                    return true;
                                }
                            }).buffer(200, TimeUnit.MILLISECONDS)
                            .filter(new Func1<List<XRPacket>, Boolean>() {
                                @Override
                                public Boolean call(List<XRPacket> packets) {
                                    return packets != null && packets.size() > 0;
                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriber));
        }
    }

    public static void unSubscribe(@NonNull Object object) {
        getInstance()._unSubscribe(object);
    }

    public static void subscribe(final XRWSEventSubscriber subscriber) {
        getInstance()._subscribe(subscriber);
    }

    public static void post(XRStanza stanza) {
        getInstance().mBus.onNext(XRPacket.obtainEmptyPacket(stanza));
    }

    public static <T extends XREvent> void post(XRStanza stanza, T event) {
        getInstance().mBus.onNext(XRPacket.obtainEventPacket(stanza, event));
    }

    public static void dispatch(XRPacket packet) {
        getInstance().mBus.onNext(packet);
    }
}
