/*
 * Builds one JSON request for the ws delegate, runs it on a shared four-thread pool and delivers
 * the outcome to a Looper. The builder methods write into a single JsonObject, data, which
 * serialize() wraps in a one-element array, and whether guid() was called decides between a
 * one-way post and a two-way send. execute() binds a Handler to the chosen looper and submits a
 * FutureTask whose callable waits for the service to be bound and then sends. Its done() hands the
 * packet to notifyResult, which posts either the Callback or the Transformer result, while
 * failures go out through the Error runnable. The status field is written by both the caller and
 * the pool thread, and once cancel() has set it, nothing more is posted.
 */
package com.landelin.service.ws;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.landelin.hippo.controls.task.CancelableTask;
import com.landelin.hippo.throwable.RetryFailedException;
import com.landelin.hippo.service.network.http.RetryPolicy;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.toolbox.ProviderUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class Request implements CancelableTask {

    /**
     * Bounds the bind retries in doInBackground, each of which is followed by a one-second sleep.
     */
    public static final int RETRY_COUNT = 5;

    public static final int MAX_THREAD_COUNT = 4;
    /**
     * Shared by every Request, so at most four requests run at once and later ones wait in the
     * executor's queue until a thread is free.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(MAX_THREAD_COUNT);


    /**
     * Built once in the constructor, and a FutureTask runs its callable at most once, so a second
     * post or send submits it again but does no work.
     */
    private final FutureTask<Packet> futureTask;

    /**
     * Null until looper() is called, in which case execute() falls back to the main looper.
     */
    private Looper mLooper;

    private static final String TAG = "Request";
    private static final String FIELD_OPERATION = "op";
    private static final String FIELD_STANZA = "stanza";
    private static final String FIELD_PARAMS = "params";
    private static final String FIELD_GUID = "guid";

    /**
     * Null means one-way, since isOneWay() tests only this field; guid() keeps it in step with the
     * guid member of data.
     */
    private String guid;

    private Operation operation;
    private Stanza stanza;

    /**
     * Gates only futureTask.cancel; cancel() marks the status CANCEL either way.
     */
    private boolean cancelable = true;//默认可以取消
    /**
     * Written from the caller in cancel() and from the pool thread in call() and notifyResult.
     * CANCEL blocks every post to mHandler, and FINISHED marks an error that has already been
     * reported.
     */
    private Status status = Status.PENDING;

    /**
     * Only one of the transformer and the callback is used, because notifyResult checks mCallback
     * first.
     */
    private Transformer mTransformer;
    private Callback mCallback;
    /**
     * One instance serves every report: reportError fills in its fields just before posting it.
     */
    private Error mError;

    /**
     * Created in execute(), so reportError and notifyResult rely on execute having run first.
     */
    private Handler mHandler;

    /**
     * The request body: stanza, op, guid, params and extras all live here and reach the wire only
     * through serialize().
     */
    private JsonObject data;


    /**
     * The status becomes CANCEL even when cancelable is false; the work then runs on, but no
     * callback or error is posted. The return value is true only when the future itself was
     * cancelled, and in that case done() fires, get() throws CancellationException, and
     * reportError stays silent because of the status.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        status = Status.CANCEL;

        return cancelable && futureTask.cancel(mayInterruptIfRunning);
    }

    /**
     * Does nothing when no Error handler is set or after cancel(); otherwise the message and
     * exception travel on the shared Error instance to the looper thread.
     */
    final void reportError(String message, Exception exception) {
        if (null != mError && status != Status.CANCEL) {
            mError.message = message;
            mError.exception = exception;
            mHandler.post(mError);
        }
    }

    public abstract static class BaseCallback<T> implements Runnable {
        protected void onCallback(T t) {
        }
    }

    /**
     * Posted as it is: notifyResult stores the raw packet in packet, and run() hands it to
     * onCallback on the looper thread.
     */
    public static class Callback extends BaseCallback<Packet> {
        Packet packet;

        @Override
        public void run() {
            onCallback(packet);
        }
    }

    /**
     * Works in two stages: transform runs on the pool thread and its result is kept in data, then
     * run() delivers data to onCallback on the looper thread.
     */
    public abstract static class Transformer<T> extends BaseCallback<T> {
        T data;

        @WorkerThread
        protected abstract T transform(Packet packet);

        @Override
        public void run() {
            onCallback(data);
        }
    }

    /**
     * Parses the packet source as a JSON object, takes the member named by the stanza's
     * deserializeField, converts it into P through the TypeToken, and lets postTransform map P to
     * T.
     */
    public abstract static class ResultTransformer<P, T> extends Transformer<T> {
        TypeToken<P> typeToken;

        public ResultTransformer(TypeToken<P> typeToken) {
            this.typeToken = typeToken;
        }

        @Override
        public T transform(Packet packet) {
            // A failed packet yields null, and that null is still posted to onCallback.
            if (!packet.isSuccess()) return null;

            // If the reply carried no stanza, notifyResult has already filled in the request's
            // own.
            Stanza stanza = Stanza.of(packet.getStanza());
            String field = stanza.getDeserializeField();
            Gson gson = GsonHelper.getGsonInstance();
            String source = packet.getSource();
            JsonObject response = gson instanceof Gson
                    ? GsonInstrumentation.fromJson(gson, source, JsonObject.class)
                    : gson.fromJson(source, JsonObject.class);

            try {
                // isArray picks the shape: DOCTOR_CONTACTS, for example, reads its doctorBases
                // member as a JsonArray, while a non-array stanza reads an object member.
                if (stanza.isArray()) {
                    JsonArray jsonArray = response.getAsJsonArray(field);
                    Type type = typeToken.getType();
                    return postTransform(gson instanceof Gson
                            ? GsonInstrumentation.fromJson(gson, jsonArray, type)
                            : gson.fromJson(jsonArray, type));
                } else {
                    JsonObject jsonObject = response.getAsJsonObject(field);
                    Type type = typeToken.getType();
                    return postTransform(gson instanceof Gson
                            ? GsonInstrumentation.fromJson(gson, jsonObject, type)
                            : gson.fromJson(jsonObject, type));
                }
            } catch (JsonSyntaxException | ClassCastException exception) {
                // Malformed JSON or a member of the wrong shape ends in a null result rather than
                // an Error report.
                exception.printStackTrace();
            }

            return null;
        }

        @WorkerThread
        protected abstract T postTransform(P p);
    }

    /**
     * Posted to the handler by reportError, which sets message and exception just before the post.
     */
    public static abstract class Error implements Runnable {
        String message;
        Exception exception;

        @Override
        public void run() {
            onError(message, exception);
        }

        protected abstract void onError(String message, Exception exception);
    }

    /**
     * Starts from an empty body; with(Stanza) is the only caller.
     */
    private Request(@NonNull Stanza stanza) {
        this(stanza, new JsonObject());
    }

    private Request(Stanza stanza, JsonObject jsonObject) {
        this.stanza = stanza;
        data = jsonObject;

        //check the status
        switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
        }

        //the stanza element is important
        data.add(FIELD_STANZA, GsonHelper.getGsonInstance().toJsonTree(stanza));

        // Exceptions from doInBackground never escape this callable: each is reported, marked
        // FINISHED and turned into a null packet, so get() in done() returns a value unless the
        // task was cancelled.
        futureTask = new FutureTask<Packet>(new Callable<Packet>() {
            @Override
            public Packet call() throws Exception {
                Packet packet = null;

                // Applies to the pool thread itself, which later requests reuse.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    packet = doInBackground();
                } catch (RetryFailedException retry) {
                    // Reached when the bind check still fails after RETRY_COUNT retries; the
                    // packet stays null and done() does not report it a second time.
                    reportError("Service not bound, cannot send message.", retry);
                    status = Status.FINISHED;
                } catch (RemoteException remote) {
                    Logger.e(TAG, remote);
                    reportError("Remote error.", remote);
                    status = Status.FINISHED;
                } catch (Exception unknown) {
                    Logger.e(TAG, unknown);
                    reportError("Unexpected exception", unknown);
                    status = Status.FINISHED;
                }

                return packet;
            }//end of future.call()
        }) {//end of future {

            // Runs on the pool thread after call() returns, or on the cancelling thread when
            // cancel succeeds; in that case get() throws CancellationException and the CANCEL
            // status silences reportError.
            @Override
            protected void done() {
                try {
                    //更新界面
                    notifyResult(get());

                } catch (InterruptedException | ExecutionException | CancellationException i_e_c) {
                    Logger.w(TAG, i_e_c);
                    reportError("Background exception", i_e_c);
                }
            }
        };
    }

    /**
     * Runs on the pool thread, so the transform also runs off the main thread and only the posted
     * Runnable reaches the looper. A null packet reports an error only for a two-way request.
     */
    final void notifyResult(Packet packet) {
        // For example, a two-way send whose delegate returned null reports that the packet is
        // empty, whereas after a failure in call() the status is already FINISHED and nothing more
        // is posted.
        if (null == packet && !isOneWay()) {
            if (status != Status.FINISHED) {
                reportError("Packet returned is empty.", new IllegalStateException("Packet returned is empty."));
            }
            status = Status.FINISHED;
        } else {

            if (!isOneWay()) {

                // Lets ResultTransformer map the packet back to a Stanza even when the reply
                // carries none.
                if (null == packet.getStanza()) {
                    packet.setStanza(stanza.toPacketStanza());
                }

                try {
                    if (null != mCallback) {
                        mCallback.packet = packet;

                        if (status != Status.CANCEL) {
                            mHandler.post(mCallback);
                        }
                    } else if (null != mTransformer) {
                        // The transform still runs on the pool thread after a cancel; only the
                        // post is skipped.
                        mTransformer.data = mTransformer.transform(packet);

                        if (status != Status.CANCEL) {
                            mHandler.post(mTransformer);
                        }
                    }

                } catch (Exception e) {
                    Logger.e(TAG, e);
                    reportError("Unexpected exception", e);
                }
            }

            // One-way requests also end here, with or without a packet, since there is nothing to
            // deliver for them.
            status = Status.FINISHED;
        }
    }

    /**
     * 判断是否为不需要返回结果的单向请求。
     * 如果需要返回结果，那就意味着guid一定不为空，可以通过guid寻找到回调，执行回调的逻辑。
     *
     * @return 是否为单向请求(无返回结果的请求)
     */
    private boolean isOneWay() {
        return guid == null;
    }

    /**
     * Polls the bind state once a second. RetryPolicy with RETRY_COUNT 5 is expected to throw
     * RetryFailedException when it runs out. An interrupt stops the wait and returns no packet.
     */
    final Packet doInBackground() throws RetryFailedException, RemoteException {
        //Test if ws-service is still alive.
        RetryPolicy policy = new RetryPolicy(RETRY_COUNT);
        // Each failed bind check costs one policy.retry() and one sleep, so RetryPolicy, not the
        // loop, ends the wait.
        while (!isBound()) {
            try {
                policy.retry();

                //等待间隔，默认为1秒
                Thread.sleep(TimeUtils.getOneSecond());
            } catch (InterruptedException e) {
                e.printStackTrace();
                // sleep clears the interrupt flag, so it is restored here for the pool thread and
                // the FutureTask.
                Thread.currentThread().interrupt();
                return null;
            }
        }

        Packet packet = null;
        try {
            // A one-way post returns null here, which notifyResult accepts without an error.
            if (isOneWay()) {
                ProviderUtil.getWSDelegate().postRequest(this);
            } else {
                packet = ProviderUtil.getWSDelegate().sendRequest(this);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            // Delegate failures do not reach the Error handler: the error packet goes on to the
            // callback or transformer like any other reply.
            packet = Packet.obtainErrorPacket("Unexpected error happened, please check log file for detail.");
        }

        return packet;
    }


    private boolean isBound() {
        boolean isBound = false;

        try {
            // Any exception, including one from getWSDelegate, counts as not bound and feeds the
            // retry loop.
            isBound = ProviderUtil.getWSDelegate().isServiceBound();
        } catch (Exception ignored) {}

        return isBound;
    }


    /**
     * Getters & Setters
     */

    public String getGuid() {
        return guid;
    }

    public Operation getOperation() {
        return operation;
    }

    public Stanza getStanza() {
        return stanza;
    }

    public void setStanza(Stanza stanza) {
        this.stanza = stanza;
    }

    /**
     * Returns the live object, so changes made through it alter the request body.
     */
    public JsonObject getData() {
        return data;
    }

    /**
     * Replaces the whole body; stanza, op and guid written into the old object are not carried
     * over.
     */
    public void setData(JsonObject data) {
        this.data = data;
    }

    /**
     * 将请求数据包装为JSON数组并序列化。
     *
     * @return 序列化后的JSON字符串
     */
    public String serialize() {
        if (!isOneWay() && guid == null) {
            //当需要处理服务器返回结果时，guid是一定需要的。
            guid(UUID.randomUUID().toString());
        }

        // For example, with(Stanza.PATIENT).operation(Operation.QUERY).putParam("id", 7) followed
        // by send produces
        // [{"stanza":"patient","op":"query","params":{"id":7},"guid":"<generated>"}], with members
        // in insertion order.
        JsonArray array = new JsonArray();
        array.add(data);

        Gson gson = GsonHelper.getGsonInstance();
        return gson instanceof Gson ? GsonInstrumentation.toJson(gson, array) : gson.toJson(array);
    }


    /**
     * Builders
     */
    private void execute() {
        // The looper can be set at any point before post or send, because the Handler is bound
        // only here.
        if (null == mLooper) {
            mLooper = Looper.getMainLooper();
        }

        mHandler = new Handler(mLooper);

        THREAD_POOL_EXECUTOR.execute(futureTask);
    }

    /**
     * Each call needs a fresh Request, since its FutureTask runs only once.
     */
    public static Request with(Stanza stanza) {
        return new Request(stanza);
    }

    public Request looper(Looper looper) {
        mLooper = looper;
        return this;
    }

    /**
     * 单向消息，无需guid。双向消息需要guid来指定回调，所以后期会自动生成。
     *
     * @param guid 请求ID
     * @return 建造者
     */
    public Request guid(String guid) {
        // Setting a guid before post() makes that post two-way, so doInBackground uses sendRequest
        // and waits for a reply.
        this.guid = guid;
        data.addProperty(FIELD_GUID, guid);

        return this;
    }

    public <P> Request putParam(String key, P value) {
        // Creates the params object on first use; a later call with the same key replaces the
        // earlier value.
        JsonObject params = data.getAsJsonObject(FIELD_PARAMS);
        if (null == params) {
            params = new JsonObject();
            data.add(FIELD_PARAMS, params);
        }

        params.add(key, GsonHelper.getGsonInstance().toJsonTree(value));

        return this;
    }

    public <P> Request addParam(String key, P value) {
        JsonObject params = data.getAsJsonObject(FIELD_PARAMS);
        if (null == params) {
            params = new JsonObject();
            data.add(FIELD_PARAMS, params);
        }

        // Appends rather than replaces: addParam("ids", 1) then addParam("ids", 2) gives params
        // {"ids":[1,2]}. If putParam already set the key to a non-array value, getAsJsonArray
        // fails with ClassCastException.
        JsonArray jsonArray = params.getAsJsonArray(key);
        if (null == jsonArray) {
            jsonArray = new JsonArray();
            params.add(key, jsonArray);
        }

        jsonArray.add(GsonHelper.getGsonInstance().toJsonTree(value));

        return this;
    }

    /**
     * 如果需要额外字段的话，可以通过这个方法添加。
     *
     * @param key   key value.
     * @param value value data.
     * @param <P>   基本类型的数据
     * @return 建造者
     */
    public <P> Request putExtra(String key, P value) {
        // Writes at the top level of data beside stanza and op, so a key such as guid or params
        // would overwrite that member.
        data.add(key, GsonHelper.getGsonInstance().toJsonTree(value));

        return this;
    }

    public Request setParams(JsonObject params) {
        // Replaces the params object; later putParam and addParam calls write into the object
        // given here.
        data.add(FIELD_PARAMS, params);

        return this;
    }

    public Request operation(Operation operation) {
        this.operation = operation;
        // Stored under its serialized name, so MARK_AS_READ becomes "markAsRead" under op.
        data.add(FIELD_OPERATION, GsonHelper.getGsonInstance().toJsonTree(operation));

        return this;
    }

    /**
     * 设置结果解析的回调，注意，这个函数是默认在子线程执行的。
     *
     * @param transformer 用于解析Packet中的数据项，将它转换为数据类型
     * @return 建造者
     */
    public Request transform(Transformer transformer) {
        // Unlike send(Transformer), this neither generates a guid nor starts the task. With post()
        // and no guid the transformer is never called, and a Callback from send takes precedence
        // over it.
        mTransformer = transformer;
        return this;
    }

    public Request cancelable(boolean cancelable) {
        // False leaves the future running: cancel() still marks CANCEL, so results are dropped
        // rather than the work stopped.
        this.cancelable = cancelable;
        return this;
    }

    public CancelableTask post() {
        // Stays one-way only if guid() was never called, and then only errors are posted to the
        // looper.
        execute();
        return this;
    }

    /**
     * 发送请求。请求的表现形式为异步、双向。
     *
     * @param callback 用于处理回调
     * @return 任务
     */
    public CancelableTask send(Callback callback) {
        mCallback = callback;

        if (null == guid) {
            //当需要处理服务器返回结果时，guid是一定需要的。
            guid(UUID.randomUUID().toString());
        }

        execute();
        return this;
    }

    public CancelableTask send(Transformer<?> transformer) {
        mTransformer = transformer;

        if (null == guid) {
            //当需要处理服务器返回结果时，guid是一定需要的。
            guid(UUID.randomUUID().toString());
        }

        execute();
        return this;
    }

    public Request error(Error error) {
        // Without a handler set here, reportError posts nothing.
        mError = error;

        return this;
    }

    public static enum Status {CANCEL, FINISHED, PENDING, RUNNING}


    /**
     * Each constant's SerializedName equals its name field, so Gson writes the same string that
     * getName returns.
     */
    public static enum Operation implements Serializable {
        @SerializedName("create") CREATE("create"),
        @SerializedName("update") UPDATE("update"),
        @SerializedName("delete") DELETE("delete"),
        @SerializedName("saveOrUpdate") SAVE_OR_UPDATE("saveOrUpdate"),
        @SerializedName("query") QUERY("query"),
        @SerializedName("sign") SIGN("sign"),
        @SerializedName("markAsRead") MARK_AS_READ("markAsRead"),
        @SerializedName("open") OPEN("open"),
        @SerializedName("markAllAsRead") MARK_ALL_AS_READ("markAllAsRead");

        private String name;

        Operation(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
