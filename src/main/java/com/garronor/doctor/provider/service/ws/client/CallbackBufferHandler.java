package com.garronor.doctor.provider.service.ws.client;

import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Background subscriber of {@link com.garronor.doctor.provider.service.aidl.IWebSocketCallback},
 * it listens to response packet transform message to proper channel.
 */
public class CallbackBufferHandler {

    private static final String TAG = "Callback";

    /**
     * Single instance.
     */
    private static CallbackBufferHandler INSTANCE;

    /**
     * Processing bus, convert every packet to packet itself, filer by stanza type.
     */
    private final SerializedSubject<Packet, Packet> mBus;

    {
        mBus = new SerializedSubject<>(PublishSubject.<Packet>create());
    }

    /**
     * Retrieve single instance of {@link CallbackBufferHandler}.
     *
     * @return
     */
    public static CallbackBufferHandler getInstance(){
        // Double-checked creation; the field is not volatile, so another thread may observe a
        // partially constructed instance.
        if(INSTANCE == null) {
            synchronized (CallbackBufferHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallbackBufferHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Subscribe the specified {@link WebSocketSubscriber}, it will only receive packet passed the filter.
     *
     * @param subscriber    target subscribe.
     */
    public synchronized void subscribe(WebSocketSubscriber subscriber){
        // Each subscriber sees only packets of its own stanza, batched into 500 ms windows on a
        // background scheduler, with empty batches dropped and delivery made on the Android main
        // thread.
        mBus.filter(new WebSocketPacketFilter(subscriber.getStanza()))
                .buffer(500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .filter(new Func1<List<Packet>, Boolean>() {
                    @Override
                    public Boolean call(List<Packet> packets) {
                        // Windows with no matching packet emit an empty list, so without this
                        // check subscribers would be woken every 500 ms.
                        return packets != null && packets.size() > 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Add a {@link Packet} to process handler.
     *
     * @param packet
     */
    public synchronized void put(Packet packet){
        // Synchronized together with subscribe so packets and new subscriptions are not
        // interleaved on the bus.
        mBus.onNext(packet);
    }

    /**
     * Dispatch stanza with empty packet.
     *
     * @param stanza
     */
    public void performBroadcast(Stanza stanza){
        // Sends an empty packet so subscribers to this stanza are triggered even though there is
        // no payload.
        mBus.onNext(Packet.obtainEmptyPacket(stanza));
    }

    /**
     * Kill the static instance.
     */
    public static void quit() {
        // Existing subscriptions stay attached to the old bus; a later getInstance builds a new
        // bus with no subscribers.
        INSTANCE = null;
    }

    /**
     * Filter specified.
     */
    private static class WebSocketPacketFilter implements Func1<Packet, Boolean>{

        /**
         * Target type defined in {@link Stanza}.
         */
        private final Stanza stanza;

        /**
         * Constructor, with filtered type.
         *
         * @param stanza
         */
        public WebSocketPacketFilter(Stanza stanza) {
            this.stanza = stanza;
        }

        @Override
        public Boolean call(Packet packet) {
            // Reference comparison, which works because stanzas are enum constants.
            return stanza == packet.getStanza();
        }
    }

}
