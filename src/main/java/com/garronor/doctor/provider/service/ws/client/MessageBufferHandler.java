/*
 * Turns each websocket text message, a JSON array of packets, into Packet objects and passes them
 * on. dispatch parses the array and runs every element through process inside one DoctorDao
 * callBatchTasks call, then drops the nulls. dispatchPacket hands each remaining packet, in array
 * order, to a waiting request or to a broadcast through the shared LocalServiceHelper. process
 * handles control stanzas itself and returns null for them, so they are never dispatched; other
 * stanzas go through handleDataPacket, which parses with a per-stanza PacketParser and may write
 * to the database. A failing element is logged and skipped rather than failing the whole message.
 */
package com.garronor.doctor.provider.service.ws.client;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorDao;
import com.garronor.doctor.provider.dal.pojo.UpdateInfo;
import com.garronor.doctor.provider.service.UpgradeHelper;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.parser.PacketParser;
import com.garronor.doctor.provider.service.ws.client.parser.PacketParserFactory;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.landelin.hippo.service.network.websocket.OperationHandler;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Receives String messages through the dispatch override of OperationHandler; the queue given to
 * the constructor goes only to the superclass.
 */
public class MessageBufferHandler extends OperationHandler<String> {

    public static final String TAG = "WebSocket";

    /**
     * Used to dispatch stanza-less requests, to check for pending requests by guid and to
     * broadcast packets.
     */
    LocalServiceHelper localServiceHelper;

    /**
     * Needed for the logout broadcast and for UpgradeHelper.
     */
    Context mContext;

    /**
     * One instance parses both the whole message and each packet element, and re-serializes each
     * element as the packet source.
     */
    Gson gson = GsonHelper.getGsonInstance();

    /**
     * Maps a stanza to the PacketParser used in handleDataPacket.
     */
    private final PacketParserFactory packetParserFactory;

    public MessageBufferHandler(LocalServiceHelper localServiceHelper, Context context, BlockingQueue<String> messageBuffer) {
        super(messageBuffer);
        this.localServiceHelper = localServiceHelper;
        this.mContext = context;
        packetParserFactory = new PacketParserFactory();
    }

    @Override
    protected void dispatch(String message) {
        // A null message is logged and dropped, so subscribers see nothing for it.
        if (message == null) {
            Logger.w2Sys(TAG, "Websocket Message Received empty.");
            return;
        }

        Logger.d(TAG, "Message Received: " + message);
        // The argument of Observable.just is evaluated first, so malformed JSON throws out of
        // dispatch itself rather than reaching the subscriber's onError.
        Observable.just(gson.fromJson(message, JsonArray.class))
                .map(new Func1<JsonArray, List<Packet>>() {
                    @Override
                    public List<Packet> call(final JsonArray array) {
                        List<Packet> result;
                        try {
                            // All elements are processed inside one callBatchTasks call, so
                            // database writes made by parsers share that batch; if the call
                            // throws, the array size is logged and an empty list is dispatched.
                            result = ((DoctorDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR)).callBatchTasks(new Callable<List<Packet>>() {
                                @Override
                                public List<Packet> call() throws Exception {
                                    List<Packet> result;
                                    try {
                                        result = new ArrayList<Packet>();
                                        // Observable.from over the JsonArray is synchronous, so
                                        // the blocking iterator processes elements one by one, in
                                        // order, on this thread.
                                        Iterator<Packet> packetIterator =
                                                Observable.from(array)
                                                        .map(new Func1<JsonElement, Packet>() {
                                                            @Override
                                                            public Packet call(JsonElement jsonElement) {
                                                                try {
                                                                    // The raw element JSON is stored on the packet
                                                                    // through setSource, and the element is also passed
                                                                    // as a JsonObject so parsers can read fields Packet
                                                                    // does not map; an element that is not an object
                                                                    // throws here and becomes null.
                                                                    return process(
                                                                            gson
                                                                                    .fromJson(jsonElement, Packet.class)
                                                                                    .setSource(gson.toJson(jsonElement)),
                                                                            jsonElement.getAsJsonObject());
                                                                } catch (Exception e) {
                                                                    Logger.w2Sys(TAG, e);
                                                                    return null;
                                                                }
                                                            }
                                                        })
                                                        .filter(new Func1<Packet, Boolean>() {
                                                            @Override
                                                            public Boolean call(Packet packet) {
                                                                // Null marks a control stanza, a stanza-less packet
                                                                // or an element that failed.
                                                                return packet != null;
                                                            }
                                                        }).toBlocking().getIterator();

                                        while (packetIterator.hasNext()) {
                                            result.add(packetIterator.next());
                                        }
                                    } catch (Exception e) {
                                        Logger.w2Sys(TAG, e);
                                        // An exception partway through discards the packets
                                        // already collected, so nothing from this message is
                                        // dispatched.
                                        result = new ArrayList<Packet>();
                                    }
                                    return result;
                                }
                            });
                        } catch (Exception e) {
                            Logger.w2Sys(TAG, "Json object size: " + array.size(), e);
                            result = new ArrayList<Packet>();
                        }
                        return result;
                    }
                })
                .subscribe(new Subscriber<List<Packet>>() {
                    @Override
                    public void onCompleted() {
                        Logger.d2Sys(TAG, "Finish message buffer process.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventLogUtil.getInstance().wsErrorEventLog("", e.getMessage(), 904);
                        Logger.e2Sys(TAG, "Error occur when process message buffer with .", e);
                    }

                    @Override
                    public void onNext(List<Packet> packets) {
                        Logger.d2Sys(TAG, "Begin dispatch packets.");
                        // onNext runs once with the whole list; packets are dispatched only after
                        // every element has been processed and the batch has finished.
                        for (Packet packet : packets) {
                            Logger.d2Sys(TAG, "Dispatch packet: " + packet.getStanza());
                            dispatchPacket(packet);
                        }
                    }

                    @Override
                    public void onStart() {
                        Logger.d2Sys(TAG, "Begin message buffer process.");
                    }

                });
    }

    /**
     * The map returns exactly one value, so single() gives back either the packet to dispatch or
     * null for anything consumed here.
     */
    final Packet process(Packet pack, JsonObject src) {
        return Observable.just(new Pair<Packet, JsonObject>(pack, src))
                .map(new Func1<Pair<Packet, JsonObject>, Packet>() {
                    @Override
                    public Packet call(Pair<Packet, JsonObject> pair) {
                        Stanza st = pair.first.getStanza();
                        // Packets without a stanza that are requests go straight to
                        // dispatchRequest during the batch, not through dispatchPacket; all other
                        // stanza-less packets are dropped.
                        if (st == null) {
                            if (pair.first.isRequest()) {
                                localServiceHelper.dispatchRequest(pair.first);
                            }
                            return null;
                        }
                        switch (st) {
                            // Both PING and PONG notify the provider service through onPong; a
                            // RemoteException is logged and the packet is still dropped.
                            case PING:
                            case PONG:
                                Logger.d(TAG, "Control stanza received: " + st.name());
                                try {
                                    LocalServiceHelper
                                            .getProviderService()
                                            .onPong();
                                } catch (RemoteException e) {
                                    Logger.w2Sys(TAG, "Cannot send pong to client.");
                                }
                                return null;
                            case LOGOUT:
                                Logger.d2Sys(TAG, "Send logout performBroadcast.");
                                // The intent carries only the action, with no packet data.
                                mContext.sendBroadcast(new Intent().setAction("com.garronor.privdoc.ACTION_LOG_OUT"));
                                return null;
                            // ENABLE_WNS and UPLOAD_LOG are consumed with no action and never
                            // dispatched.
                            case ENABLE_WNS:
                                return null;
                            case UPLOAD_LOG:
                                return null;
                            case SERVER_TIME:
                                setServerTime(pair.second, st);
                                return null;
                            case UPDATE_INFO:
                                updateApp(pair.second, st);
                                return null;
                            default:
                                // Every other stanza is returned for dispatch, even when its
                                // parsing failed, because handleDataPacket always returns the
                                // packet.
                                return handleDataPacket(pair.first, pair.second, st);
                        }
                    }
                }).toBlocking().single();
    }


    /**
     * app update
     */
    final void updateApp(JsonObject src, Stanza stanza) {
        // Only JsonSyntaxException is caught here; other exceptions, such as the field not being
        // an object, propagate to the element map in dispatch, which turns them into a dropped
        // packet.
        try {
            UpdateInfo updateInfo = GsonHelper.getGsonInstance().fromJson(
                    src.getAsJsonObject(stanza.getDeserializeField()), UpdateInfo.class);
            // A missing field yields a null JsonObject, which Gson turns into a null UpdateInfo,
            // so no upgrade starts.
            if (updateInfo != null) {
                Logger.d2Sys(TAG, "Start upgrade application.");
                UpgradeHelper.getInstance(mContext).update(updateInfo);
            }
        } catch (JsonSyntaxException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * update server time
     */
    final void setServerTime(JsonObject src, Stanza stanza) {
        // A missing field leaves serverTimeJson null; the resulting NullPointerException is caught
        // and logged below.
        JsonElement serverTimeJson = src.get(stanza.getDeserializeField());
        try {

            long serverTime = serverTimeJson.getAsLong();
            // Values of zero or less are ignored. For a server time of 1000500 and a local time of
            // 1000000, the stored gap is 500, in the same unit as currentTimeMillis.
            if (serverTime > 0) {
                long localTime = System.currentTimeMillis();
                ApplicationManager.setTimeGap(serverTime - localTime);
            }
        } catch (Exception e) {
            Logger.e2Sys(TAG, "server Time error:", e);
        }
    }

    /**
     * parse and bind packet.
     *
     * @return the given packet.
     */
    final Packet handleDataPacket(
            Packet packet,
            JsonObject src,
            final Stanza st) {
        Logger.d2Sys(TAG, "Parse packet: " + st.name());
        try {
            // When onDeserializing returns true, parsing and writing are both skipped; otherwise
            // parseDataPacket fills the packet from src, and writeToDB runs only if onDeserialized
            // returns true.
            PacketParser pp = packetParserFactory.obtain(st);
            if (!pp.onDeserializing(packet, src)) {
                // deserialize
                pp.parseDataPacket(packet, src);
                if (pp.onDeserialized(packet)) {
                    // object deserialized, write to database.
                    Logger.d2Sys(TAG, "Write packet to database.");
                    // This write runs inside the batch opened in dispatch.
                    pp.writeToDB(packet);
                }
            }
        } catch (Exception e) {
            // Failures are logged at warning level only; the packet is returned as far as it was
            // filled.
            Logger.w(TAG, e);
        }
        return packet;
    }

    /**
     * hand packet to a waiting request or broadcast it.
     */
    final void dispatchPacket(Packet packet) {
        Observable.just(packet).doOnNext(new Action1<Packet>() {
            @Override
            public void call(Packet packet) {
                // A guid with a pending request gets the packet as that request's response; any
                // other packet is broadcast.
                if (localServiceHelper.hasRequest(packet.getGuid())) {
                    Logger.d(TAG, String.format("Packet guid [%s] has request dispatch request.", packet.getGuid()));
                    localServiceHelper.dispatchRequest(packet);
                } else {
                    localServiceHelper.performBroadcast(packet);
                }
            }
        }).timeout(10, TimeUnit.SECONDS).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Routing errors and timeout errors are logged here; the empty error consumer
                // below keeps RxJava from raising OnErrorNotImplementedException.
                EventLogUtil.getInstance().wsErrorEventLog("", throwable.getMessage(), 999);
                Logger.w2Sys(TAG, "Dispatch message error.", throwable);
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                Logger.d2Sys(TAG, "Dispatch message completed.");
            }
        }).subscribe(new Action1<Packet>() {
            // The routing work is done in doOnNext, so the packet is not used again here.
            @Override
            public void call(Packet packet) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Logged by doOnError above.
            }
        });
    }
}
