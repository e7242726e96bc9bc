package com.garronor.doctor.provider.service.ws.client;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.utils.WebSocketStateUtil;
import com.landelin.hippo.controls.task.CancelableTask;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.io.Serializable;
import java.util.UUID;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Represents a request sent through the web socket service.
 * <p>
 * A request that has a guid waits for a response packet; a request without a guid is posted one way.
 * </p>
 */
public class Request implements CancelableTask {
    private static final String TAG = "Request";

    private static final String FIELD_OPERATION = "op";
    private static final String FIELD_GUID = "guid";
    private static final String FIELD_PARAMS = "params";
    private static final String FIELD_STANZA = "stanza";

    private String guid;

    /**
     * Operation that indicate which method in server handler should be processed.
     */
    private Operation operation;

    /**
     * Stanza that identifies which server method handles the current request.
     */
    Stanza stanza;

    private JsonObject data;

    private Transformer mTransformer;
    private Callback mCallback;
    private Error mError;

    /**
     * Whether the current request can be canceled or not.
     */
    private boolean cancelable = true;

    private Status status = Status.PENDING;

    /**
     * Whether the reply was missing or was an error packet.
     */
    private boolean failed;

    /**
     * Whether the result is delivered on a worker thread instead of the main thread.
     */
    private boolean runOnWorkThread;

    private Request(@NonNull Stanza stanza) {
        this(stanza, new JsonObject());
    }

    private Request(Stanza stanza, JsonObject data) {
        this.stanza = stanza;
        this.data = data;

        // status is always PENDING at this point, because the field initializer has just run, so
        // neither exception can be thrown from the constructor.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException(
                            "Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException(
                            "Cannot execute task: the task has already been executed "
                                    + "(a task can be executed only once)");
            }
        }
        // The stanza is written into the payload as soon as the request is built, so every
        // serialized request carries it even if setStanza is called later; setStanza does not
        // update this field.
        data.add(FIELD_STANZA, GsonHelper.getGsonInstance().toJsonTree(stanza));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!cancelable) {
            return false;
        }
        // Cancel marks the status and unsubscribes the callback that execute would have
        // subscribed. A one-way request has no subscriber, so cancelling it only changes the
        // status, and the post still happens.
        status = Status.CANCEL;
        if (mCallback != null) {
            mCallback.unsubscribe();
        } else if (mTransformer != null) {
            mTransformer.callback.unsubscribe();
        }
        return true;
    }

    private void reportError(String message, Exception e) {
        // A cancelled request never reports errors, even if the failure happened before cancel.
        if (mError != null && status != Status.CANCEL) {
            mError.message = message;
            mError.e = e;
            mError.run();
        }
    }

    /**
     * Executes current request.
     */
    final Packet doInBackground() {
        Packet packet = null;
        try {
            IWSDelegate delegate = LocalServiceHelper.getInstance();
            // A one-way request always yields null, so callers can tell a post from a failed send
            // only by isOneWay.
            if (isOneWay()) {
                delegate.postRequest(this);
                packet = null;
            } else {
                packet = delegate.sendRequest(this);
            }
        } catch (Exception e) {
            Logger.e2Sys(TAG, e);
            // Any delegate failure is turned into an error packet instead of propagating, so the
            // observable chain in execute never sees the exception.
            packet = Packet.obtainErrorPacket("Unexpected error happened, please check log file for detail.");
        }
        return packet;
    }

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

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    /**
     * Serializes current data to JSON format.
     *
     * @return Current request serialized to JSON string.
     */
    public String serialize() {
        // A request that is about to be sent with a reply expected gets a guid here as a fallback.
        // A one-way request is serialized without one, because isOneWay would become false once a
        // guid is set.
        if (!isOneWay() && guid == null) {
            guid(UUID.randomUUID().toString());
        }
        JsonArray array = new JsonArray();
        // The payload is always wrapped in a single-element JSON array, e.g.
        // [{"stanza":...,"guid":"...","params":{...}}].
        array.add(data);
        return GsonHelper.getGsonInstance().toJson(array);
    }

    private void execute() {
        if (isOneWay()) {
            // A one-way request runs on the io scheduler with no subscriber for the result, so
            // Callback, Transformer and Error never fire for it.
            Observable.just(this)
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<Request>() {
                        @Override
                        public void call(Request request) {
                            request.doInBackground();
                        }
                    });
        } else {
            Observable<Packet> observable = Observable.just(this)
                    .observeOn(Schedulers.io())
                    .map(new Func1<Request, Packet>() {
                        @Override
                        public Packet call(Request request) {
                            Packet packet = request.doInBackground();
                            // A null packet from a reply-expected request becomes an error packet
                            // with timeout 1, so subscribers always receive a non-null packet.
                            if (packet == null) {
                                packet = Packet.obtainErrorPacket("Unexpected error happen.");
                                packet.setTimeout(1);
                                WebSocketStateUtil.recordRequestFailed();
                                request.failed = true;
                            } else {
                                if (packet.isSuccess()) {
                                    WebSocketStateUtil.recordRequestSuccess();
                                } else {
                                    WebSocketStateUtil.recordRequestFailed();
                                    request.failed = true;
                                }
                                // Responses without a stanza inherit the request's stanza, which
                                // ResultTransformer needs in order to find the deserialize field.
                                if (packet.getStanza() == null) {
                                    packet.setStanza(request.stanza);
                                }
                            }
                            return packet;
                        }
                    });

            // The transformer takes precedence: when both are set, mCallback is ignored. With
            // neither set, the observable is never subscribed, so the request is not actually
            // sent.
            if (mTransformer != null) {
                mTransformer.callback.request = this;
                // The transform runs on the same scheduler as the delivery, main thread by
                // default, because the mapping is placed after the observeOn-style call.
                observable.map(mTransformer).observeOn(runOnWorkThread ? Schedulers.io() : AndroidSchedulers.mainThread()).subscribe(mTransformer.callback);
            } else if (mCallback != null) {
                mCallback.request = this;
                observable.observeOn(runOnWorkThread ? Schedulers.io() : AndroidSchedulers.mainThread()).subscribe(mCallback);
            }
        }
    }

    public static Request with(Stanza stanza) {
        return new Request(stanza);
    }

    public Request runOnWorkThread() {
        this.runOnWorkThread = true;
        return this;
    }

    public Request guid(String guid) {
        this.guid = guid;
        // The guid is kept both in the field and in the JSON payload; setData after this call
        // would drop the payload copy.
        this.data.addProperty(FIELD_GUID, guid);
        return this;
    }

    /**
     * Currently has no effect.
     */
    public Request retry(boolean retry) {
        return this;
    }

    /**
     * Puts parameters for the request.
     *
     * @param key   Name of the parameter.
     * @param value Value of the parameter.
     * @param <P>   Type of the parameter.
     * @return this {@code Request}
     */
    public <P> Request putParam(String key, P value) {
        // getAsJsonObject throws ClassCastException if "params" already holds a non-object value,
        // for example one set through putExtra.
        JsonObject temp = data.getAsJsonObject(FIELD_PARAMS);
        if (temp == null) {
            temp = new JsonObject();
            data.add(FIELD_PARAMS, temp);
        }
        // Putting the same key again replaces the earlier value.
        temp.add(key, GsonHelper.getGsonInstance().toJsonTree(value));
        return this;
    }

    /**
     * Add a parameter to an array.
     *
     * @param key   Name of the parameter.
     * @param value Value of the parameter.
     * @param <P>   Type of the parameter.
     * @return this {@code Request}
     */
    public <P> Request addParam(String key, P value) {
        JsonObject temp = data.getAsJsonObject(FIELD_PARAMS);
        if (temp == null) {
            temp = new JsonObject();
            data.add(FIELD_PARAMS, temp);
        }
        // Values accumulate in order, e.g. addParam("ids",1) then addParam("ids",2) gives
        // {"ids":[1,2]}.
        JsonArray array = temp.getAsJsonArray(key);
        if (array == null) {
            array = new JsonArray();
            temp.add(key, array);
        }
        array.add(GsonHelper.getGsonInstance().toJsonTree(value));
        return this;
    }

    /**
     * Puts extra data for the request.
     *
     * @param key       Name of the extra data.
     * @param value     Value of the extra data.
     * @param hasExpose Whether the value is serialized with the expose-aware Gson instance.
     * @return this {@code Request}
     * @see #putExtra(String, Object)
     */
    public <P> Request putExtra(String key, P value, boolean hasExpose) {
        if (hasExpose) {
            // Extras are written at the top level of the payload, so a key such as "op", "guid",
            // "params" or "stanza" overwrites that control field.
            data.add(key, GsonHelper.getGsonExposeInstance().toJsonTree(value));
        } else {
            data.add(key, GsonHelper.getGsonInstance().toJsonTree(value));
        }
        return this;
    }

    /**
     * @see #putExtra(String, Object, boolean)
     */
    public <P> Request putExtra(String key, P value) {
        return putExtra(key, value, false);
    }

    /**
     * Puts parameters allocated in a JSON object.
     *
     * @param params Param {@code JsonObject} that used to include all the parameters.
     * @return this {@code Request}
     */
    public Request setParams(JsonObject params) {
        // This replaces any parameters already added with putParam or addParam.
        data.add(FIELD_PARAMS, params);
        return this;
    }

    /**
     * Gives which operation (method in server handler) should the request le executed at remote end.
     *
     * @param operation Operation that should be executed.
     * @return this {@code Request}
     * @see #stanza
     */
    public Request operation(Operation operation) {
        this.operation = operation;
        data.add(FIELD_OPERATION, GsonHelper.getGsonInstance().toJsonTree(operation));
        return this;
    }

    /**
     * transform current request.
     *
     * @param transformer Transformer that used to transform a raw result to specify format.
     * @return this {@code Request}
     */
    public Request transform(Transformer transformer) {
        this.mTransformer = transformer;
        return this;
    }

    /**
     * Whether the current request can be canceled or not.
     *
     * @param cancelable Whether the current request can be canceled or not.
     * @return this {@code Request}
     */
    public Request cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Executes the current request without assigning a guid, so unless one was set before
     * it is sent one way.
     */
    public CancelableTask post() {
        // post sends one way only if no guid was set before; after guid() it expects a reply but
        // may have no subscriber.
        execute();
        return this;
    }

    public CancelableTask send() {
        if (guid == null) {
            guid(UUID.randomUUID().toString());
        }
        execute();
        return this;
    }

    public CancelableTask send(Callback callback) {
        mCallback = callback;
        if (guid == null) {
            guid(UUID.randomUUID().toString());
        }
        execute();
        return this;
    }

    public CancelableTask send(Transformer<?> transformer) {
        mTransformer = transformer;
        if (guid == null) {
            guid(UUID.randomUUID().toString());
        }
        execute();
        return this;
    }

    /**
     * Wrapper and set the error callback of current {@code Request}.
     */
    public Request error(Error error) {
        mError = error;
        return this;
    }

    /**
     * A request with no guid is considered as one way send.
     */
    private boolean isOneWay() {
        return guid == null;
    }


    /**
     * Transforms a response packet into the result delivered to its callback.
     */
    public abstract static class Transformer<T> implements Func1<Packet, T> {
        @Override
        abstract public T call(Packet packet);

        protected void onCallback(T data) {
        }

        Callback<T> callback = new Callback() {
            @Override
            public void call(Object o) {
                Transformer.this.onCallback((T) o);
            }
        };
    }

    /**
     * A transformer used to transform the JSON field in a basic packet to an instance
     * of specific class.
     *
     * @param <P> Type of the instance in a basic packet.
     * @param <T> Expected data type you want to transform to.
     */
    public abstract static class ResultTransformer<P, T> extends Transformer<T> {
        TypeToken<P> typeToken;

        public ResultTransformer(TypeToken<P> typeToken) {
            this.typeToken = typeToken;
        }

        @WorkerThread
        protected abstract T postTransform(P p);

        @Override
        public T call(Packet packet) {
            // A failed packet, a parse error or a cast error all yield null, and postTransform is
            // then not called.
            if (packet.isSuccess()) {
                Stanza stanza = packet.getStanza();
                final String key = stanza.getDeserializeField();
                Gson Gson = GsonHelper.getGsonInstance();
                // The packet source is parsed again on every call, and the stanza decides whether
                // the key is read as an array or as an object.
                JsonObject jsonObject = Gson.fromJson(packet.getSource(), JsonObject.class);
                try {
                    if (stanza.isArray()) {
                        P list = Gson.fromJson(jsonObject.getAsJsonArray(key), typeToken.getType());
                        return postTransform(list);
                    } else {
                        P data = Gson.fromJson(jsonObject.getAsJsonObject(key), typeToken.getType());
                        return postTransform(data);
                    }
                } catch (JsonSyntaxException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Error callback for a request.
     */
    public abstract static class Error implements Runnable {
        String message;
        Exception e;

        @Override
        public void run() {
            onError(message, e);
        }

        protected abstract void onError(String message, Exception e);
    }

    /**
     * Callback of a request.
     */
    public static class Callback<T> extends Subscriber<T> {
        Request request;

        @Override
        public void onCompleted() {
            // Completion and onError both set FINISHED. The request must
            // be assigned before subscribing, otherwise this throws a NullPointerException.
            if (request.failed) {
                request.reportError("Request failed.", null);
            }
            request.status = Status.FINISHED;
        }

        @Override
        public void onError(Throwable e) {
            request.reportError(e.getMessage(), e instanceof Exception ? (Exception) e : new Exception(e));
            request.status = Status.FINISHED;
        }

        @Override
        public void onNext(T t) {
            call(t);
        }

        public void call(T t) {

        }
    }

    /**
     * Operation to define which operation handler should be invoked at server side.
     */
    public static enum Operation implements Serializable {
        /**
         * SerializedName makes Gson write the lower-camel name, e.g. SAVE_OR_UPDATE becomes
         * "saveOrUpdate", matching getName.
         */
        @SerializedName(value = "create")
        CREATE("create"),
        @SerializedName(value = "update")
        UPDATE("update"),
        @SerializedName(value = "delete")
        DELETE("delete"),
        @SerializedName(value = "saveOrUpdate")
        SAVE_OR_UPDATE("saveOrUpdate"),
        @SerializedName(value = "query")
        QUERY("query"),
        @SerializedName(value = "sign")
        SIGN("sign"),
        @SerializedName(value = "markAsRead")
        MARK_AS_READ("markAsRead"),
        @SerializedName(value = "open")
        OPEN("open"),
        @SerializedName(value = "markAllAsRead")
        MARK_ALL_AS_READ("markAllAsRead");

        private String name;

        Operation(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the request has completed.
         */
        FINISHED,
        /**
         * Current request is canceled.
         * {@link CancelableTask#cancel(boolean)} is executed.
         */
        CANCEL;
    }
}
