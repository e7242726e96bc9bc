/*
 * Runs queued callback records on the Android main thread; each record holds a reflected method,
 * the object that owns it and a packet argument. addCache appends records to the deque handed to
 * the base OperationHandler, and dispatch takes one record, posts a runnable that invokes it on
 * the main looper, then blocks the calling thread until the invocation ends or 500 ms pass.
 * getInstance hands out one shared handler and builds a new one once the current one has been
 * quit.
 */
package com.landelin.service.ws.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.landelin.hippo.service.network.websocket.OperationHandler;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.service.annotation.processor.WSCallbackProcessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class CallbackHandler extends OperationHandler<WSCallbackProcessor.CallbackCache> {

    private static final String TAG = CallbackHandler.class.getSimpleName();

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread whichever thread
     * calls dispatch.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CallbackRunnable mRunnable = new CallbackRunnable();

    private CallbackHandler() {
        super(new LinkedBlockingDeque<WSCallbackProcessor.CallbackCache>());
    }

    @Override
    protected void dispatch(final WSCallbackProcessor.CallbackCache data) {
        try {
            CountDownLatch latch = new CountDownLatch(1);

            CallbackRunnable runnable = new CallbackRunnable();
            runnable.latch = latch;
            runnable.data = data;

            // Each dispatch posts its own runnable, so a pending post keeps its own latch and data.
            mHandler.post(runnable);

            try {
                // The result of await is ignored: after 500 ms the caller moves on, while the
                // posted runnable stays queued and still runs later.
                latch.await(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.w(TAG, e);
            }

        }catch (Exception e){
            Logger.w(TAG, e);
        }
    }

    public void addCache(WSCallbackProcessor.CallbackCache cache){
        mQueue.add(cache);
    }

    public static CallbackHandler getInstance(){
        // Checked a second time under the class lock, so two threads racing past a quit handler
        // create only one replacement.
        if (CallbackHandlerGenerator.instance == null || CallbackHandlerGenerator.instance.isQuit()) {
            synchronized (CallbackHandler.class) {
                if (CallbackHandlerGenerator.instance == null || CallbackHandlerGenerator.instance.isQuit()) {
                    CallbackHandlerGenerator.instance = new CallbackHandler();
                }
            }
        }
        return CallbackHandlerGenerator.instance;
    }


    @Override
    public void quit() {
        super.quit();
        // Clearing the field makes the next getInstance build a fresh handler instead of returning
        // this quit one.
        CallbackHandlerGenerator.instance = null;
    }

    private class CallbackRunnable implements Runnable{

        CountDownLatch latch;
        WSCallbackProcessor.CallbackCache data;

        @Override
        public void run() {
            try {
                Method method = data.getMethod();
                // setAccessible lets a private callback method be invoked; the packet is passed as
                // its single argument.
                method.setAccessible(true);

                method.invoke(data.getOwner(), data.getPacket());

                if (latch != null) {
                    latch.countDown();
                }
            } catch (IllegalAccessException | InvocationTargetException illegalAccess) {
                Logger.w(TAG, illegalAccess);
            }catch (Exception e) {
                Logger.e(TAG, "Unexpected error happen.", e);
            } finally {
                // Counting down in finally releases the waiting dispatch at once even when invoke
                // throws, so a failing callback does not hold the caller for the full 500 ms.
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    private static class CallbackHandlerGenerator {

        /**
         * Holder class whose first instance is created when getInstance first touches it.
         */
        private static CallbackHandler instance = new CallbackHandler();
    }
}
