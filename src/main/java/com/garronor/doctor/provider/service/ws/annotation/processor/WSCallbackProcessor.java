/*
 * Turns each method carrying WSCallback into one WebSocketSubscriber per listed stanza, each bound
 * to the target object and method. Each subscriber is registered with the shared
 * CallbackBufferHandler and kept in a list, so unsubscribe can later cancel all of them and mark
 * the processor unsubscribed.
 */
package com.garronor.doctor.provider.service.ws.annotation.processor;

import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.WebSocketSubscriber;
import com.landelin.hippo.service.annotation.MethodProcessor;
import com.landelin.hippo.utils.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Processor for handling {@link com.garronor.doctor.provider.service.ws.annotation.WSCallback} annotation.
 */
public class WSCallbackProcessor implements MethodProcessor {

    private static final String TAG = "annotation";

    private List<WebSocketSubscriber> subscriberList;

    private boolean unsubscribed = false;

    {
        subscriberList = new ArrayList<>();
    }

    @Override
    public void escapeMethod(Object t, Method method) {
        WSCallback annotation = method.getAnnotation(WSCallback.class);
        Stanza[] stanzas = annotation.stanza();
        Logger.d(TAG, "Escaped method: "+method.getName());
        WebSocketSubscriber subscriber;
        // An annotation listing two stanzas yields two subscribers, and each one is fed only its
        // own stanza's packets.
        for(Stanza stanza : stanzas){
            subscriber = new WebSocketSubscriber(stanza, t, method);
            subscriberList.add(subscriber);
            CallbackBufferHandler.getInstance().subscribe(subscriber);
        }
    }

    public void unsubscribe(){
        for(WebSocketSubscriber subscriber : subscriberList){
            subscriber.unsubscribe();
        }
        // Clearing after cancelling keeps a later unsubscribe from cancelling the same subscribers
        // twice.
        subscriberList.clear();
        unsubscribed = true;
    }

    public boolean isUnsubscribed(){
        return unsubscribed;
    }

    @Override
    public Class<? extends Annotation> getAnnotationClass() {
        return WSCallback.class;
    }
}
