/*
 * Consumer thread that takes queued XRWSRequest objects one at a time and passes each one,
 * serialized, to XRLocalService. A request the local service refuses is answered at once with an
 * error packet dispatched through XRWSRequestor. That packet carries CODE_DISCONNECTION and the
 * request's guid, so the failure is tied to that request.
 */
package com.landelin.wrapper.ws;

import com.landelin.wrapper.XRWrapper;

import java.util.concurrent.BlockingQueue;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * WS Request packet handler. Sends WS request packet.
 */
public class XRRequestHandler extends Thread {

    private static final String TAG = "XRRequestHandler";
    private BlockingQueue<XRWSRequest> mQueue;

    public XRRequestHandler(BlockingQueue<XRWSRequest> queue) {
        mQueue = queue;
    }

    /**
     * Loops until interrupted. An interrupt is logged and stops the thread.
     */
    @Override
    public void run() {

        XRWSRequest request = null;

        while (true) {
            try {
                // take() blocks until a request is available, and a BlockingQueue never holds
                // null.
                request = mQueue.take();
            } catch (InterruptedException e) {
                XRWrapper.logW(TAG, e);
                return;
            }

            // Only a request just taken from the queue is sent.
            if (request != null) {
                sendRequest(request);
            }
        }
    }

    /**
     * observeOn moves the filter and the subscriber onto the IO scheduler, so sendMessage does not
     * run on this loop thread. The filter passes a request on only when sendMessage returns false.
     */
    private void sendRequest(XRWSRequest request) {
        Observable.just(request)
                .observeOn(Schedulers.io())
                .filter(new Func1<XRWSRequest, Boolean>() {
                    @Override
                    public Boolean call(XRWSRequest xrwsRequest) {
                        return !XRLocalService.sendMessage(xrwsRequest.serialize());
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XRWSRequest>() {
                    @Override
                    public void call(XRWSRequest request) {
                        XRWrapper.logW(TAG, "WS Request failed immediately.");
                        // The inner packet supplies code, guid and message, and obtainErrorPacket
                        // copies them into a new packet with stanza ERROR.
                        XRWSRequestor.dispatch(XRPacket.obtainErrorPacket(new XRPacket()
                                .setCode(XRPacketCodes.CODE_DISCONNECTION)
                                .setGuid(request.getGuid()).setMessage("WS CONNECT STATE ERROR.")));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        XRWrapper.logW(TAG, throwable);
                    }
                });
    }
}
