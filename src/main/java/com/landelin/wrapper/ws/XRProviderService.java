/*
 * Bound service that owns the websocket connection and relays it to clients over Binder. Clients
 * register callbacks and send numeric control requests or raw text through the stub. The
 * XRWSService created in onCreate reports back through the XRWSCallback methods. Each of those
 * methods walks the callback queue, drops callbacks whose process has died and logs other remote
 * failures. Binary messages over 768 KiB go through a shared MemoryFile, or through slices when
 * that fails.
 */
package com.landelin.wrapper.ws;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.landelin.wrapper.IXRData;
import com.landelin.wrapper.IXRProviderCallback;
import com.landelin.wrapper.IXRProviderService;
import com.landelin.wrapper.IXRRequest;
import com.landelin.wrapper.IXRResponse;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.common.XRClientFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Response;

public class XRProviderService extends Service implements XRWSCallback {

    private static final String TAG = "XRProviderService";
    private XRWSService mWSService;
    /**
     * A concurrent queue lets binder threads register callbacks while socket events iterate, and
     * its iterator supports remove. Registering the same callback twice delivers each message to
     * it twice.
     */
    private Collection<IXRProviderCallback> mCallbacks = new ConcurrentLinkedQueue<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The socket service gets this object as its callback, so every socket event arrives in
        // the methods below.
        mWSService = new XRWSService(XRClientFactory.createWSClient(Collections.singletonList(new XRWSInterceptor())), this);
    }

    IXRProviderService.Stub binder = new IXRProviderService.Stub() {

        @Override
        public void registerCallback(IXRProviderCallback callback) throws RemoteException {
            mCallbacks.add(callback);
        }

        @Override
        public void request(IXRRequest request) throws RemoteException {
            onRequest(request);
        }

        @Override
        public boolean send(String text) throws RemoteException {
            return mWSService.send(text);
        }
    };

    /**
     * Codes 1 to 3 connect, reconnect and disconnect; 4 clears backstage mode and 5 sets it; any
     * other code is ignored.
     */
    private void onRequest(IXRRequest request) {
        switch (request.getCode()) {
            case 1:
                mWSService.connect();
                break;
            case 2:
                mWSService.reconnect();
                break;
            case 3:
                mWSService.disconnect();
                break;
            case 4:
                mWSService.setBackstage(false);
                break;
            case 5:
                mWSService.setBackstage(true);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRequestLogout() {
        sendBroadcast(new Intent("com.garronor.privatedoctor.auth.REQUEST_LOGOUT"));
    }

    /**
     * 786,432 bytes; a binary message longer than this is not passed directly in one Binder call.
     */
    private static final int SINGLE_LIMIT = 768 * 1024;

    @Override
    public void onMessage(byte[] data) {
        // A message of exactly 786,432 bytes still takes the normal path, since the test is
        // strictly greater.
        if (data.length > SINGLE_LIMIT) {
            onMessageLarge(data);
        } else {
            onMessageNormal(data);
        }
    }

    private void onMessageNormal(byte[] data) {
        Iterator<IXRProviderCallback> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            try {
                iterator.next().onMessage(data);
            } catch (DeadObjectException e) {
                iterator.remove();
            } catch (RemoteException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

    /**
     * Each callback gets its own MemoryFile holding a full copy of the data, closed once that
     * callback has been served.
     */
    private void onMessageLarge(byte[] data) {
        Iterator<IXRProviderCallback> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            IXRProviderCallback callback = iterator.next();
            // The inner catch takes any failure of the MemoryFile path, including a
            // DeadObjectException from onMemoryFile, and retries by slices. Only a RemoteException
            // thrown while slicing reaches the handlers below.
            try {
                MemoryFile memoryFile = null;
                try {
                    memoryFile = new MemoryFile(UUID.randomUUID().toString(), data.length);
                    memoryFile.writeBytes(data, 0, 0, data.length);
                    ParcelFileDescriptor descriptor = XRMemoryFileUtils.getDescriptor(memoryFile);

                    if (descriptor != null) {
                        // The length travels with the descriptor so the receiver knows how many
                        // bytes to read.
                        callback.onMemoryFile(descriptor, data.length);
                    } else {
                        onMessageSlice(callback, data);
                    }

                } catch (Exception e) {
                    // fall back to sending the message in slices
                    onMessageSlice(callback, data);
                    XRWrapper.logW(TAG, e);
                } finally {
                    // The file is closed whether or not a step throws.
                    if (memoryFile != null) {
                        memoryFile.close();
                    }
                }
            } catch (DeadObjectException e) {
                iterator.remove(); // callback is a dead object.
            } catch (RemoteException e) {
                XRWrapper.logW(TAG, e);
            }

        }
    }

    @Deprecated
    private void onMessageSlice(IXRProviderCallback callback, byte[] data) throws RemoteException {
        // Example: 2,000,000 bytes gives count 2, so two full 786,432-byte slices go out flagged
        // false. The remaining 427,136 bytes then go in the last slice, flagged true. The same
        // buffer is refilled for every full slice.
        int count = data.length / (SINGLE_LIMIT);
        byte[] singleBlob = new byte[SINGLE_LIMIT];
        for (int i = 0; i < count; i++) {
            System.arraycopy(data, i * SINGLE_LIMIT, singleBlob, 0, SINGLE_LIMIT);
            callback.onMessageSlice(singleBlob, false);
        }
        int remain = data.length % (SINGLE_LIMIT);
        singleBlob = new byte[remain];
        // When the length is an exact multiple of the limit, remain is 0, and an empty final slice
        // still carries the true flag that ends the message.
        if (remain > 0) {
            System.arraycopy(data, count * SINGLE_LIMIT, singleBlob, 0, remain);
        }
        callback.onMessageSlice(singleBlob, true);
    }

    @Override
    public void onMessage(String text) {
        Iterator<IXRProviderCallback> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            try {
                iterator.next().onMessageText(text);
            } catch (DeadObjectException e) {
                iterator.remove();
            } catch (RemoteException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

    @Override
    public void onConnect(Response response) {
        Iterator<IXRProviderCallback> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            try {
                // Each callback is told the URL of the request that opened the connection.
                iterator.next().onResponse(new IXRResponse(IXRResponse.CODE.CODE_ON_CONNECTION, new IXRData(response.request().url().toString())));
            } catch (DeadObjectException e) {
                iterator.remove();
            } catch (RemoteException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

    @Override
    public void onConnectStateChange(XRConnectionState xrConnectionState) {
        Iterator<IXRProviderCallback> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            try {
                // The state travels as its enum constant name.
                iterator.next().onResponse(new IXRResponse(IXRResponse.CODE.CODE_STATE_CHANGED, new IXRData(xrConnectionState.name())));
            } catch (DeadObjectException e) {
                iterator.remove();
            } catch (RemoteException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

}
