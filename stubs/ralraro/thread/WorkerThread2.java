package ralraro.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * A started HandlerThread whose handler runs the given callback.
 */
public class WorkerThread2 {

    private final HandlerThread thread;

    private final Handler handler;

    public WorkerThread2(String name, boolean daemon, int priority, Handler.Callback callback) {
        thread = new HandlerThread(name, priority);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
    }

    public Handler getHandler() {
        return handler;
    }

    public Thread getThread() {
        return thread;
    }
}
