package com.garronor.doctor.provider.service.ws.client;

import android.support.annotation.NonNull;

import com.garronor.doctor.provider.service.aidl.IProviderService;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.service.network.http.RetryPolicy;
import com.landelin.hippo.throwable.RetryFailedException;
import com.landelin.hippo.utils.log.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class implements send and reply mechanism in order to communicate with remote end using websocket.
 * <p/>
 * It provides dirt simple way to send a request and wait for the packet response coming.
 */
class RequestExecutor {
    public static final String TAG = "Request";

    /**
     * Retry count passed to the retry policy.
     */
    public static final int RETRY_COUNT = 0;
    private static final long TIMEOUT = 10; // 10s
    private RetryPolicy retryPolicy = new RetryPolicy(RETRY_COUNT);

    private Request request;
    private CountDownLatch latch;
    private Packet packet;
    private AtomicBoolean isIdle = new AtomicBoolean(true);

    private boolean isIdle() {
        return isIdle.get();
    }

    /**
     * Once received a hooked packet, this method should be invoked in order to release the thread
     * which is waiting in {@link #execute(IProviderService, Request)} with the response packet.
     *
     * @param packet Packet received from remote end.
     */
    public void notifyPacketReceived(Packet packet) {
        // The packet is stored before the latch is released, so the waiting thread sees it as soon
        // as await returns.
        this.packet = packet;
        Logger.d2Sys(TAG, "Notify packet received.");
        synchronized (this) {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    @NonNull
    public Packet execute(IProviderService service, Request request) {
        // Once set to false, isIdle is never reset in this code, so notifyNetworkConnected keeps
        // acting on an executor that has finished.
        isIdle.set(false);
        this.request = request;
        Logger.d2Sys(TAG, "Begin execute request.");
        // Guarantee to send request execute times less or equal to retry count
        do {
            try {
                // No point to retry if web socket connection is closed.
                if (!service.isConnected()) {
                    Logger.d2Sys(TAG, "Web socket not connected, terminate request.");
                    return Packet.obtainErrorPacket("Web socket not connected.");
                }
                // Creating the latch and posting inside the same lock as the notify methods
                // ensures a reply cannot count down an older latch or find none.
                synchronized (this) {
                    latch = new CountDownLatch(1);
                    Logger.d2Sys(TAG, "Send message to server.");
                    service.postMessage(request.serialize());
                }
                Logger.d2Sys(TAG, "Await response for 10 seconds");
                // The result of await is ignored; a timeout and a reconnect wake-up both fall
                // through to the packet check.
                latch.await(TIMEOUT, TimeUnit.SECONDS);
                Logger.d2Sys(TAG, "Time out or response returned.");
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                Logger.w2Sys(TAG, "Request interrupted.");
                break;
            } catch (Exception e) {
                Logger.e2Sys(TAG, "Unexpected exception happened.");
            }
            // Any packet counts as a response, including error packets.
            if (packet != null) {
                Logger.d2Sys(TAG, "Congrats, your response acquired.");
                break;
            }
            // Stop retrying once the retry policy is exhausted
            try {
                retryPolicy.retry();
            } catch (RetryFailedException e) {
                Logger.w2Sys(TAG, "Unfortunately, your request time out.");
                break;
            }
        } while (packet == null);
        if (packet == null) {
            packet = Packet.obtainErrorPacket("Web socket request time out.");
        }
        return packet;
    }

    public String getGuid() {
        return request.getGuid();
    }

    /**
     * Once the network is connected again, we should reset the status of current request.
     */
    public void notifyNetworkConnected() {
        if (isIdle()) {
            return;
        }
        Logger.d2Sys(TAG, "Notify network connected.");
        // A reconnect resets the retry count and wakes the waiting thread early, so the request is
        // posted again instead of waiting out the full timeout.
        retryPolicy.setCurrentCount(1);
        synchronized (this) {
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
