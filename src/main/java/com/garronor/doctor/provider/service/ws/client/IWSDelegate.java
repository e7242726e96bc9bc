package com.garronor.doctor.provider.service.ws.client;

import android.os.RemoteException;

import com.garronor.doctor.provider.service.aidl.Packet;

/**
 * Delegate for send and post request.
 */
public interface IWSDelegate {

    /**
     * Send a request, no response is allowed.
     *
     * @param request
     * @throws RemoteException
     */
    void postRequest(Request request) throws RemoteException;

    /**
     * Send a request, wait response.
     *
     * @param request
     * @return
     */
    Packet sendRequest(Request request) throws RemoteException;
}
