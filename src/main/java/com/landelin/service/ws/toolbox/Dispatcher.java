/*
 * Central hub of the websocket provider service: it owns a pool of PacketHandler threads fed from
 * one shared queue of raw incoming text, and it exposes the binder that other processes use to
 * register per-stanza callbacks, send data and write logs. addResponse queues incoming text for
 * the pool; parsed packets come back through broadcast, which calls each callback registered for
 * the packet's stanza, and through dispatchRequest, which completes a waiting synchronous request
 * matched by guid. sendMessage registers such a request before sending it and counts consecutive
 * timeouts so the socket can be reopened. Log lines collect in one of two bounded queues that swap
 * when full, the full one being written to a daily file in the background.
 */
package com.landelin.service.ws.toolbox;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.BaseAccessService;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.service.aidl.IProviderService;
import com.landelin.service.aidl.IWebSocketCallback;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.ProviderService;
import com.landelin.service.ws.Stanza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public enum Dispatcher {
    INSTANCE;

    /**
     * Compared with the consecutive timeout count in sendMessage; since the check is greater-than,
     * the eleventh timeout in a row is the first to reopen the socket, and each further one
     * reopens it again until a response resets the count.
     */
    public final static double LOST_PACKET_THRESHOLD_VALUE = 10.0;

    private final static int MAX_CACHE_COUNT = 1000;

    private static final String TAG = Dispatcher.class.getSimpleName();

    /**
     * Each log queue holds at most MAX_CACHE_COUNT lines; add on a full queue throws, which addLog
     * uses as its signal to swap queues.
     */
    private static LinkedBlockingQueue<String> logQueue1 = new LinkedBlockingQueue<>(MAX_CACHE_COUNT);    // max log limit

    private static LinkedBlockingQueue<String> logQueue2 = new LinkedBlockingQueue<>(MAX_CACHE_COUNT);

    /**
     * The queue addLog currently appends to; switchQueue flips it between the two buffers.
     */
    static LinkedBlockingQueue<String> workingQueue = logQueue1;

    /**
     * Read by start to size and fill the handler array; every handler is a separate worker over
     * the shared packet queue.
     */
    public int PACKET_POOL_SIZE = 4;

    private boolean isStarted = false;

    private PacketHandler[] packetHandlers;

    private final BlockingQueue<String> packetBlockingQueue = new LinkedBlockingDeque<>();

    /**
     * Keyed by the client tag given to registerCallback, each value maps a stanza to that client's
     * callback; the inner HashMap is not thread-safe, so each read or write of it is done while
     * holding that map's lock.
     */
    final ConcurrentHashMap<String, HashMap<Stanza, IWebSocketCallback>> mCallbackMap = new ConcurrentHashMap<>();

    /**
     * Map used to cache the response data for synchronous method.
     */
    private final ConcurrentHashMap<String, RequestDispatcher> mRequestResponseCache = new ConcurrentHashMap<>();

    private AtomicInteger mFailedCount = new AtomicInteger(0);

    public void addResponse(String packet) {
        if (!TextUtils.isEmpty(packet)){
            // Any non-empty response counts as proof the socket is alive, so the run of timeouts
            // counted by sendMessage starts over.
            mFailedCount.set(0);
            packetBlockingQueue.add(packet);
        }
    }

    public void start(){
        // The flag is flipped under the lock so concurrent start calls build the pool once; the
        // threads themselves are created outside it.
        synchronized (this){
            if (isStarted)
                return;
            else
                isStarted = true;
        }

        Logger.d(TAG, "Start response dispatcher threads.");

        packetHandlers = new PacketHandler[PACKET_POOL_SIZE];

        for (int i = 0; i < PACKET_POOL_SIZE; i++) {
            packetHandlers[i] = new PacketHandler(BaseApplication.getInstance(), packetBlockingQueue);
            packetHandlers[i].start();
        }
    }

    public void stop(){
        synchronized (this){
            if (!isStarted)
                return;
            else
                isStarted = false;
        }

        for (int i=0;i<PACKET_POOL_SIZE;i++){
            if (packetHandlers[i] != null)
                packetHandlers[i].quit();
        }
    }

    public void dispatchRequest(Packet packet){
        // Removing rather than reading means a guid is answered once; a second response with the
        // same guid finds nothing and is dropped.
        RequestDispatcher dispatcher = mRequestResponseCache.remove(packet.getGuid());
        if (dispatcher != null)
            dispatcher.setData(packet);
    }

    public void broadcast(Packet packet){
        Set<Map.Entry<String, HashMap<Stanza, IWebSocketCallback>>> set = mCallbackMap.entrySet();
        for (Map.Entry<String, HashMap<Stanza, IWebSocketCallback>> entry : set) {
            HashMap<Stanza, IWebSocketCallback> map = entry.getValue();
            IWebSocketCallback callback;
            // Only the lookup is done under the lock; the remote call runs outside it so a slow
            // client does not block registration on the same map.
            synchronized (map) {
                callback = map.get(packet.getStanza());
            }
            if (callback != null){
                try {
                    Logger.d(TAG, String.format("Broadcast packet: %s to %s",
                            packet.getStanza().name(), entry.getKey()));
                    callback.callback(packet);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (e instanceof DeadObjectException) {
                        // The two-argument remove drops the client only if its tag still maps to
                        // this same map, leaving a map registered again meanwhile untouched.
                        mCallbackMap.remove(entry.getKey(), map);
                    }
                }
            }

        }
    }

    public IProviderService.Stub getBinder(){
        return mBinder;
    }

    private final IProviderService.Stub mBinder = new IProviderService.Stub() {
        @Override
        public String getConnectionState() throws RemoteException {
            return ProviderService.getInstance().getWSController().getConnectionState().name();
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return ProviderService.getInstance().getWSController().isConnected();
        }

        @Override
        public void disconnect() throws RemoteException {
            ProviderService.getInstance().getWSController().disconnect();
        }

        @Override
        public void registerCallback(String clazz, String stanza,
                                     IWebSocketCallback callback) throws RemoteException {
            HashMap<Stanza, IWebSocketCallback> map = mCallbackMap.get(clazz);
            if (map == null) {
                map = new HashMap<Stanza, IWebSocketCallback>();
                // putIfAbsent settles a race between two first registrations for one tag: the
                // loser adopts the winner's map so no callback is lost.
                HashMap<Stanza, IWebSocketCallback> prev = mCallbackMap.putIfAbsent(clazz, map);
                if (prev != null) {
                    map = prev;
                }
            }
            synchronized (map) {
                // Stanza.valueOf is the enum lookup, so a name that is not exactly a constant name
                // throws IllegalArgumentException back to the caller.
                map.put(Stanza.valueOf(stanza), callback);
            }
        }

        @Override
        public void unregisterStanza(String clazz, String stanza) throws RemoteException {
            HashMap<Stanza, IWebSocketCallback> map = mCallbackMap.get(clazz);
            if (map != null){
                synchronized (map) {
                    map.remove(Stanza.valueOf(stanza));
                }
            }
        }

        @Override
        public void unregisterTag(String clazz) throws RemoteException {
            mCallbackMap.remove(clazz);
        }

        @Override
        public Packet send(String guid, String data) {
            return sendMessage(guid, data);
        }

        @Override
        public void post(String data) {
            ProviderService.getInstance().getWSController().send(data);
        }

        @Override
        public void addLog(String tag, String type, String content) throws RemoteException {
            Dispatcher.addLog(type, tag, content);
        }

        @Override
        public boolean writeLog() throws RemoteException {
            // Writes the current working queue synchronously on the binder thread and reports
            // whether the file write finished without an IOException.
            return writeLogToFile(workingQueue);
        }

        @Override
        public void setOpenLogSystem(boolean openLogSystem) throws RemoteException {
            Logger.setSystemLogEnable(openLogSystem);
        }

    };

    public Packet sendMessage(String guid, String data) {

        RequestDispatcher dispatcher = RequestDispatcher.obtain(guid, data);
        // Stored before the request goes out so a response arriving while request is still running
        // can be matched by dispatchRequest.
        mRequestResponseCache.put(guid, dispatcher);
        Packet packet = dispatcher.request(ProviderService.getInstance().getWSController());
        if (packet == null) {
            // Two-argument remove so a newer dispatcher stored under the same guid stays; the
            // caller gets an error packet flagged with timeout 1 instead of null.
            mRequestResponseCache.remove(guid, dispatcher);
            packet = Packet.obtainErrorPacket("Web socket request time out.");
            packet.setTimeout(1);
            if(mFailedCount.incrementAndGet() > LOST_PACKET_THRESHOLD_VALUE){
                ProviderService.getInstance().openWebSocket();
            }
        }
        return packet;
    }


    private static String createLogDir() {
        File cacheDir = BaseApplication.getInstance().newDiskCacheFile("log");
        String dir = cacheDir.getAbsolutePath();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
            Logger.d(TAG, "create dir : " + dir);
        }
        return dir;
    }

    public static File createLogFile() {
        // One file per day, named from the current date in year-month-day form with a .log
        // extension; an existing file for that day is reused.
        String name = TimeUtils.millisToStringDate(System.currentTimeMillis(), "yyyy-MM-dd") + ".log";
        Logger.w(TAG, "log file name : " + name);
        String path = createLogDir() + File.separatorChar + name;
        File myFile = new File(path);
        if (!myFile.exists()) {
            try {
                myFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return myFile;
    }

    private static void AsynWriteLogToFile(final LinkedBlockingQueue<String> queue) {
        if (queue != null) {
            BaseAccessService<Object, Object, Object> task = new BaseAccessService<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    writeLogToFile(queue);
                    return null;
                }
            };

            task.execute();
        }
    }

    static boolean writeLogToFile(LinkedBlockingQueue<String> queue) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(createLogFile(), true);
            // Drains until empty, so lines other threads add during the write also land in this
            // appended file; each non-empty line gets a CRLF ending.
            while (!queue.isEmpty()) {
                String line = queue.poll();
                if (!TextUtils.isEmpty(line)) {
                    fos.write((line + "\r\n").getBytes());
                }

            }
            fos.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private static synchronized void switchQueue() {
        // Another thread may already have swapped while this one waited for the lock; a working
        // queue with room left means there is nothing to do.
        if (workingQueue.remainingCapacity() > 0) {
            return;
        }
        // The full queue is written and emptied by a background task while new lines go to the
        // other queue.
        AsynWriteLogToFile(workingQueue);

        if (workingQueue == logQueue1) {
            workingQueue = logQueue2;
        } else {
            workingQueue = logQueue1;
        }
    }

    static void addLog(String type, String tag, String content) {
        String timeMillis = TimeUtils.millisToStringDate(System.currentTimeMillis(), "HH:mm:ss");
        try {
            // Tag and type are joined with no separator; e.g. tag "Net", type "D", time "10:15:02"
            // and content "ok" give "NetD\t10:15:02\t ok".
            String text = String.format("%s%s\t%s\t %s", tag, type, timeMillis, content);
            workingQueue.add(text);
        } catch (Exception e) {
            try {
                // Reached when the working queue is full, since add throws on a bounded
                // LinkedBlockingQueue with no room; after the swap the line is added once more,
                // and a second failure is only logged.
                switchQueue();
                String text = String.format("%s%s\t%s\t%s", tag, type, timeMillis, content);
                workingQueue.add(text);
            } catch (Exception e2) {
                Log.d(TAG, "Ignore this exception.", e2);
            }

        }
    }

    /**
     * Resend all the request-response when connection state changed.
     */
    public void notifyConnectionChange() {
        // Each pending request is cancelled and sent again on the current controller; it stays in
        // the cache so a response on the new connection still finds it by guid.
        for(RequestDispatcher dispatcher: mRequestResponseCache.values()) {
            dispatcher.cancel();
            dispatcher.request(ProviderService.getInstance().getWSController());
        }
    }
}
