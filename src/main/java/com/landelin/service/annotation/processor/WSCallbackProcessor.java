/*
 * Turns each method annotated with WSCallback into live web-socket callbacks. The framework asks
 * getAnnotationClass which annotation to look for and calls escapeMethod for each matching method
 * on an object. escapeMethod starts the shared CallbackHandler, then registers one binder callback
 * per listed stanza through the subclass's registerCallback. When a packet arrives, the callback
 * does not call the method itself: it wraps packet, method and owner in a CallbackCache and hands
 * it to CallbackHandler.addCache.
 */
package com.landelin.service.annotation.processor;

import android.os.RemoteException;

import com.landelin.hippo.service.annotation.MethodProcessor;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.service.aidl.IWebSocketCallback;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.annotation.WSCallback;
import com.landelin.service.ws.Stanza;
import com.landelin.service.ws.toolbox.CallbackHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public abstract class WSCallbackProcessor implements MethodProcessor {

    private static final String TAG = "annotation";

    /**
     * Subclasses decide where the callback is registered; called once for each stanza in the
     * annotation.
     */
    public abstract void registerCallback(Stanza stanza, IWebSocketCallback callback);

    @Override
    public Class<? extends Annotation> getAnnotationClass() {
        return WSCallback.class;
    }

    @Override
    public void escapeMethod(final Object object, final Method method) {
        final WSCallback wsCallback = method.getAnnotation(WSCallback.class);
        Logger.d(TAG, "Escaped method: " + method.getName());

        // Started before any callback is registered, so the handler exists when the first packet
        // is cached.
        CallbackHandler.getInstance().start();

        final Stanza[] stanza = wsCallback.stanza();

        // An empty stanza array registers nothing, though the handler is still started.
        for (Stanza stz : stanza) {
            registerCallback(stz, new IWebSocketCallback.Stub() {

                @Override
                public void callback(Packet packet) throws RemoteException {
                    CallbackHandler.getInstance().addCache(new CallbackCache(packet, method, object));
                }
            });
        }
    }

    /**
     * Holds everything needed to invoke one annotated method later: the packet received, the
     * method and the object it belongs to.
     */
    public static class CallbackCache {

        private Packet packet;
        private Method method;
        private Object owner;

        public CallbackCache(Packet packet, Method method, Object owner) {
            this.packet = packet;
            this.method = method;
            this.owner = owner;
        }

        public Packet getPacket() {
            return packet;
        }

        public void setPacket(Packet packet) {
            this.packet = packet;
        }

        public Method getMethod() {
            return method;
        }

        public void setMethod(Method method) {
            this.method = method;
        }

        public Object getOwner() {
            return owner;
        }

        public void setOwner(Object owner) {
            this.owner = owner;
        }
    }
}
