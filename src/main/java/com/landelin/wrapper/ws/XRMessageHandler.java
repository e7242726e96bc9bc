/*
 * Consumes the shared string queue on its own thread and turns each message into packets. The text
 * is parsed as a JSON array, and each element becomes an XRPacket. Control stanzas are handled and
 * removed, and the rest go through their stanza's parser before delivery on the main thread.
 * Delivery tries XRWSRequestor first and falls back to the event bus. Parsing runs on one
 * single-thread scheduler, so messages are processed one at a time in queue order.
 */
package com.landelin.wrapper.ws;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.parser.XRParser;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class XRMessageHandler extends Thread {
    private static final String TAG = "XRMessageHandler";
    /**
     * A single-thread executor keeps JSON parsing and parser side effects in message order, while
     * the loop goes straight back to take().
     */
    private final Scheduler mScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    private LinkedBlockingQueue<String> mQueue;
    private Gson mGson;

    public XRMessageHandler(LinkedBlockingQueue<String> queue) {
        mQueue = queue;
        mGson = new GsonBuilder().create();
    }

    @Override
    public void run() {
        String message = null;
        while (true) {
            try {
                // take() blocks until a message arrives, so the loop does not spin on an empty
                // queue.
                message = mQueue.take();
            } catch (InterruptedException e) {
                XRWrapper.logW(TAG, e);
            }
            if (message != null) {
                // 调度
                dispatch(message);
            }
        }

    }

    /**
     * Any exception in the chain, such as malformed JSON or an array element that is not an
     * object, reaches the error action. The whole message is then logged and dropped, not just the
     * bad element.
     */
    private void dispatch(String message) {
        Observable.just(message).observeOn(mScheduler)
                .map(new Func1<String, JsonArray>() {
                    @Override
                    public JsonArray call(String s) {
                        return mGson.fromJson(s, JsonArray.class);
                    }
                }).map(new Func1<JsonArray, List<XRPacket>>() {
                    @Override
                    public List<XRPacket> call(JsonArray array) {
                        List<XRPacket> packets = new ArrayList<>();
                        XRPacket packet;
                        for (JsonElement e : array) {
                            // Each packet keeps both its JSON object and its raw text, so parsers
                            // and logs later have the original fields.
                            packet = mGson.fromJson(e, XRPacket.class)
                                    .setSourceObject(e.getAsJsonObject())
                                    .setSource(e.toString());
                            packets.add(packet);
                        }
                        return packets;
                    }
                })
                .filter(new Func1<List<XRPacket>, Boolean>() {
                    @Override
                    public Boolean call(List<XRPacket> packets) {
                        // An empty array stops here, and nothing is dispatched.
                        return !packets.isEmpty();
                    }
                }).map(new Func1<List<XRPacket>, List<XRPacket>>() {
                    @Override
                    public List<XRPacket> call(List<XRPacket> packets) {
                        ListIterator<XRPacket> iterator = packets.listIterator();
                        while (iterator.hasNext()) {
                            XRPacket packet = iterator.next();
                            // Intercepted packets are removed through the iterator, which avoids a
                            // ConcurrentModificationException. For example, [PING, X] leaves only
                            // X, which is parsed here and dispatched afterwards.
                            if (handlePacket(packet)) {
                                iterator.remove();
                            } else {
                                // 数据包处理
                                handlePushPacket(packet);
                            }
                        }
                        return packets;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<XRPacket>>() {
                    @Override
                    public void call(List<XRPacket> packets) {
                        for (XRPacket packet : packets) {
                            // 消息分发
                            dispatchPacket(packet);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        XRWrapper.logW(TAG, t);
                    }
                });
    }

    /**
     * 系统内部处理
     *
     * @return 是否需要拦截不继续传递
     */
    private boolean handlePacket(XRPacket packet) {
        XRStanza stanza = packet.getStanza();
        if (stanza != null) {
            // PING, PONG and LOGOUT are consumed, and LOGOUT also broadcasts a logout request
            // intent. A packet without a stanza is logged and not consumed, so it still goes on to
            // dispatch.
            switch (stanza) {
                case PING:
                    return true;
                case PONG:
                    return true;
                case LOGOUT:
                    XRWrapper.sendBroadcast(new Intent("com.garronor.privatedoctor.auth.REQUEST_LOGOUT"));
                    return true;
            }
        } else {
            XRWrapper.logW(TAG, "++Stanza is NULL++ :" + packet.getSource());
        }
        return false;
    }

    /**
     * 数据包处理
     *
     * @param packet XRPacket
     */
    private void handlePushPacket(XRPacket packet) {
        XRStanza stanza = packet.getStanza();
        if (stanza != null) {
            XRParser parser = stanza.getParser();
            // Stanzas without a parser pass through unchanged.
            if (parser != null) {
                parser.parse(packet);
            }
        }
    }

    private void dispatchPacket(XRPacket packet) {
        // XRWSRequestor gets the first chance at each packet; only packets it reports as unused go
        // to the event bus.
        boolean used = XRWSRequestor.dispatch(packet);
        if (!used) {
            XREventBufferHandler.dispatch(packet);
        }
    }
}
