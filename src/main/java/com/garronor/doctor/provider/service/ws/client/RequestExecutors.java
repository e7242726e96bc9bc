package com.garronor.doctor.provider.service.ws.client;

import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.hippo.utils.log.Logger;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maintains the {@code RequestExecutor}s of the requests that are waiting for a response.
 */
class RequestExecutors {
    /**
     * Executors currently waiting for a response, keyed by the guid of their request.
     */
    private final ConcurrentHashMap<String, RequestExecutor> REQUESTING_EXECUTOR = new ConcurrentHashMap<>();

    public RequestExecutor obtainExecutor() throws InterruptedException {
        return new RequestExecutor();
    }

    /**
     * Removes the executor from the executors waiting for a server response.
     *
     * @param executor RequestExecutor executed the task.
     */
    public void releaseExecutor(RequestExecutor executor) {
        // Removal is by guid, so an executor registered later under the same guid is removed as
        // well.
        REQUESTING_EXECUTOR.remove(executor.getGuid());
    }

    /**
     * Publicly perform request.
     *
     * @param request {@link Request} to be performed.
     */
    public Packet performRequest(Request request) {
        Packet packet = null;
        RequestExecutor executor = null;
        try {
            executor = obtainExecutor();
            String guid = request.getGuid();

            Logger.d2Sys(RequestExecutor.TAG, "Executor acquired for request: " + guid);
            // Register the executor so that received packets can be routed to it by guid
            REQUESTING_EXECUTOR.put(guid, executor);
            packet = executor.execute(LocalServiceHelper.getProviderService(), request);
        } catch (Exception e) {
            Logger.e2Sys(RequestExecutor.TAG, e);
        } finally {
            if (executor != null) {
                releaseExecutor(executor);
            }
        }
        // Null is returned only when the executor itself threw; otherwise execute always returns a
        // packet.
        return packet;
    }

    /**
     * @return Whether a request with the given guid is waiting for a response.
     */
    public boolean hasRequest(String guid) {
        return guid != null && REQUESTING_EXECUTOR.containsKey(guid);
    }

    /**
     * Passes the packet to the executor waiting for the packet's guid.
     *
     * @param packet Packet received.
     */
    public void notifyRequestReceived(Packet packet) {
        // A packet whose guid matches no waiting request is dropped; a null guid makes get throw.
        RequestExecutor executor = REQUESTING_EXECUTOR.get(packet.getGuid());
        if (executor != null) {
            executor.notifyPacketReceived(packet);
        }
    }

    /**
     * To notify the requesting executors that network is reconnected.
     */
    public void notifyNetworkConnected() {
        Collection<RequestExecutor> collection = REQUESTING_EXECUTOR.values();
        // Iterating the values view of the ConcurrentHashMap is weakly consistent, so executors
        // added or removed during the loop may or may not be notified.
        for (RequestExecutor executor : collection) {
            executor.notifyNetworkConnected();
        }
    }
}
