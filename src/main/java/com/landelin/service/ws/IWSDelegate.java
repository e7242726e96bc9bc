/*
 * Contract for talking to the web-socket service: connection state and binding checks,
 * fire-and-forget or blocking requests, and packet-id-keyed callback registration.
 */
package com.landelin.service.ws;

import android.os.RemoteException;

import com.landelin.service.aidl.IWebSocketCallback;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.toolbox.WSController;

public interface IWSDelegate {

    WSController.ConnectionState getConnectionState();

    boolean isServiceBound();

    void postRequest(Request request) throws RemoteException;

    Packet sendRequest(Request request) throws RemoteException;

    void registerCallback(String packetId, Stanza stanza, IWebSocketCallback callback) throws RemoteException;

    void unregisterCallback(String packetId) throws RemoteException;
}
