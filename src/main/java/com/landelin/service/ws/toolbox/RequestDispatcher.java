/*
 * Pairs one outgoing WebSocket message with its reply. request sends the source string through a
 * WSController and blocks for up to TIMEOUT seconds. Meanwhile another thread either delivers the
 * reply with setData or gives up with cancel, and both release the same one-shot latch. The result
 * is whatever data holds when the wait ends, so null means a timeout, a cancel or a failed send.
 */
package com.landelin.service.ws.toolbox;

import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * <p>Request dispatcher</p>
 */
public class RequestDispatcher {

    // constants
    // ----------------------------------------
    public static final int TIMEOUT = 10;


    // members
    // ----------------------------------------
    private static final String TAG = RequestDispatcher.class.getSimpleName();

    private String guid;

    /**
     * Single-count and never reset, so each dispatcher serves one request; a second call to
     * request returns at once with the earlier data.
     */
    CountDownLatch latch = new CountDownLatch(1);

    private Packet data;

    /**
     * The raw message text that request sends unchanged.
     */
    private final String source;


    // Constructed
    // ----------------------------------------
    public RequestDispatcher(String guid, String source) {
        this.guid = guid;
        this.source = source;
    }

    public static RequestDispatcher obtain(String guid, String source) {
        return new RequestDispatcher(guid, source);
    }

    // Getter/Setter
    // ----------------------------------------
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Packet getData() {
        return data;
    }

    public String getSource() {
        return this.source;
    }

    public void setData(Packet data) {
        // data is assigned before the latch is released, so the waiting thread sees the reply when
        // it wakes.
        this.data = data;
        synchronized (this) {
            latch.countDown();
        }
    }

    /**
     * Send request via ws controller.
     * @param ws controller
     * @return a Packet if success. null if timeout.
     */
    public Packet request(WSController ws) {
        try {
            // The send, setData and cancel all lock this object, so a reply cannot release the
            // latch in the middle of the send.
            synchronized (this) {
                ws.send(source);
            }
            Logger.d(TAG, "Web socket request: " + guid + " await.");
            latch.await(TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the method still returns data, which may
            // be null.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == data) {
            Logger.d(TAG, "Web socket request: " + guid + " time out.");
        }
        return this.data;
    }

    public void cancel() {
        synchronized (RequestDispatcher.this) {
            latch.countDown();
        }
    }
}
