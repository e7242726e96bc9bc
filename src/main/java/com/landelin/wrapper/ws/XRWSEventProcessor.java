/*
 * process() registers one XRWSEventSubscriber with XREventBufferHandler for each stanza on each
 * XRWSEvent-annotated method of the target; disProcess() asks it to drop the target's
 * subscriptions.
 */
package com.landelin.wrapper.ws;

import android.support.annotation.NonNull;

import com.landelin.hippo.utils.log.Logger;

import java.lang.reflect.Method;

public class XRWSEventProcessor {

    private static final String TAG = "XRWSEventProcessor";

    /**
     * 为对象中每个带 XRWSEvent 注解的方法，按其声明的每个 stanza 注册订阅
     */
    private static void scan(Object event) {
        // getDeclaredMethods includes private methods but not inherited ones, so annotated
        // superclass methods are not registered.
        Method[] methods = event.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (!method.isAnnotationPresent(XRWSEvent.class)) {
                continue;
            }
            XRWSEvent subscribe = method.getAnnotation(XRWSEvent.class);
            for (XRStanza stanza : subscribe.stanza()) {
                XREventBufferHandler.subscribe(new XRWSEventSubscriber(stanza, event, method));
            }
        }
    }

    public static void process(@NonNull Object target) {
        scan(target);
    }

    public static void disProcess(@NonNull Object target) {
        try {
            // Errors from unsubscribing are logged, not thrown to the caller.
            XREventBufferHandler.unSubscribe(target);
        } catch (Exception e) {
            Logger.w2Sys(TAG ,e);
        }
    }
}
