package com.landelin.wrapper.ws;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.landelin.wrapper.XRWrapper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A lazily created singleton queues outgoing requests for an XRRequestHandler thread. It also
 * keeps every request that is not one-way in a guid map until it is answered. A packet passed to
 * dispatch is matched by guid, removed from the map and handed to that request's callback. If
 * nothing arrives within 20 seconds, the timer dispatches an error packet the same way.
 */
public class XRWSRequestor {

    private static final String TAG = "XRWSRequestor";
    /**
     * Created lazily by getInstance under a class lock with a double null check.
     */
    private static XRWSRequestor REQUESTOR;
    private final BlockingQueue<XRWSRequest> mQueue = new LinkedBlockingQueue<>();
    /**
     * Holds the requests that are still waiting for a reply or a timeout, keyed by guid. dispatch
     * removes them.
     */
    private final ConcurrentHashMap<String, XRWSRequest> mRequests = new ConcurrentHashMap<>();
    private XRRequestHandler mHandler;

    private XRWSRequestor() {
        try {
            // The handler reads from mQueue. If creating or starting it throws, the error is only
            // logged and requests still enter the queue.
            this.mHandler = new XRRequestHandler(mQueue);
            this.mHandler.start();
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    private static XRWSRequestor getInstance() {
        if (REQUESTOR == null) {
            synchronized (XRWSRequestor.class) {
                if (REQUESTOR == null) {
                    REQUESTOR = new XRWSRequestor();
                }
            }
        }
        return REQUESTOR;
    }

    /**
     * A null or empty guid never counts as pending.
     */
    private boolean _isRequest(String guid) {
        return !TextUtils.isEmpty(guid) && (_getRequest(guid) != null);
    }

    private XRWSRequest _getRequest(String guid) {
        if (guid != null) {
            return mRequests.get(guid);
        }

        return null;
    }

    private void _enqueue(XRWSRequest request) {
        try {
            // selfCheck must run first, so that the guid used as the map key and by the timer is
            // never empty.
            request.selfCheck();
            mQueue.add(request);
            if (!request.isOneWay()) {
                mRequests.put(request.getGuid(), request);
                timer(request.getGuid());
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Re-checks the guid 20 seconds after enqueuing. If it is still pending, an error packet with
     * code -1 and that guid is dispatched on the main thread. That removes the entry and calls the
     * request's callback. A reply that arrived earlier has already removed the entry, so the
     * isRequest filter drops the timeout.
     */
    private void timer(String guid) {
        Observable.just(guid)
                .observeOn(Schedulers.newThread())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .delay(20, TimeUnit.SECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return XRWSRequestor.isRequest(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        XRWrapper.logW(TAG, "GUID: " + s + " will timeout.");
                        XRWSRequestor.dispatch(XRPacket.obtainErrorPacket(new XRPacket().setCode(-1).setGuid(s)
                                .setMessage("WS Request Timeout.")));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        XRWrapper.logW(TAG, throwable);
                    }
                });
    }

    static void submit(XRWSRequest request) {
        getInstance()._enqueue(request);
    }

    static <C extends XRWSRequestCallback> void submit(XRWSRequest request, C callback) {
        getInstance()._enqueue(request.setCallback(callback));
    }

    public static boolean isRequest(String guid) {
        return getInstance()._isRequest(guid);
    }

    @Nullable
    public static XRWSRequest getRequest(String guid) {
        return getInstance()._getRequest(guid);
    }

    /**
     * Lookup and removal happen under the class lock, so a reply and a timeout racing on different
     * threads cannot both reach the callback. The method returns false for guids it does not hold,
     * such as one-way requests, unknown guids or late replies.
     */
    public synchronized static boolean dispatch(XRPacket packet) {
        XRWSRequest request = getRequest(packet.getGuid());
        if (request != null) {
            getInstance().mRequests.remove(packet.getGuid());
            request.dispatch(packet);
            return true;
        }

        return false;
    }
}
