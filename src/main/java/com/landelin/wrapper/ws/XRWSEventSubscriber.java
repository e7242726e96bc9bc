/*
 * Delivers batches of packets from an RxJava stream to a handler method reached by reflection:
 * each onNext call invokes the stored method on its owner with the stored stanza and the received
 * list. Stream errors and invocation failures are only logged, so a failing handler call never
 * reaches the stream.
 */
package com.landelin.wrapper.ws;

import com.landelin.wrapper.XRWrapper;

import java.lang.reflect.Method;
import java.util.List;

import rx.Subscriber;

public class XRWSEventSubscriber extends Subscriber<List<XRPacket>> {
    private static final String TAG = "XRWSEventSubscriber";
    private XRStanza mStanza;
    private Object mOwner;
    private Method mMethod;

    public XRWSEventSubscriber(XRStanza stanza, Object owner, Method method) {
        this.mStanza = stanza;
        this.mOwner = owner;
        this.mMethod = method;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        XRWrapper.logW(TAG, e);
    }

    @Override
    public void onNext(List<XRPacket> packetList) {
        try {
            // setAccessible lets the handler be a private method. Only a method declaring exactly
            // two parameters is called, as (stanza, list); any other arity is skipped silently,
            // and mismatched parameter types make invoke throw, which is logged below.
            mMethod.setAccessible(true);
            Class<?>[] paramTypeCls = mMethod.getParameterTypes();
            if (paramTypeCls != null && paramTypeCls.length == 2) {
                mMethod.invoke(mOwner, mStanza, packetList);
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    public XRStanza getStanza() {
        return mStanza;
    }

    public Object getOwner() {
        return mOwner;
    }

    public Method getMethod() {
        return mMethod;
    }


}
