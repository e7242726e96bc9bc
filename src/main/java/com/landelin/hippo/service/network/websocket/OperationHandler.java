package com.landelin.hippo.service.network.websocket;

import java.util.concurrent.BlockingQueue;

/**
 * A worker thread that takes items from its queue one at a time, in queue order, and dispatches
 * each, until quit.
 */
public abstract class OperationHandler<T> extends Thread {
    protected final BlockingQueue<T> mQueue;
    private volatile boolean mQuit;

    public OperationHandler(BlockingQueue<T> queue) {
        mQueue = queue;
    }

    protected abstract void dispatch(T item);

    @Override
    public void run() {
        while (!mQuit) {
            T item;
            try {
                item = mQueue.take();
            } catch (InterruptedException e) {
                continue;
            }
            dispatch(item);
        }
    }

    /**
     * Stops the thread once the dispatch running now has ended; queued items stay unhandled.
     */
    public void quit() {
        mQuit = true;
        interrupt();
    }

    public boolean isQuit() {
        return mQuit;
    }
}
