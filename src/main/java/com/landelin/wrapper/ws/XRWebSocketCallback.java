/*
 * Turns a response packet into a typed T for a subclass. For a successful packet, the JSON is
 * obtained and converted through transform on an IO thread, and the result reaches onResponse on
 * the main thread. An exception in either step is wrapped into an error packet for onError, and a
 * packet that is not successful goes to onError at once.
 */
package com.landelin.wrapper.ws;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.landelin.wrapper.XRWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class XRWebSocketCallback<T> implements XRWSRequestCallback {

    private static final String TAG = "XRWebSocketCallback";

    protected static final Gson GSON = new Gson();

    protected TypeToken<T> mTypeToken;

    public XRWebSocketCallback(TypeToken<T> typeToken) {
        this.mTypeToken = typeToken;
    }

    @Override
    public void dispatch(XRPacket packet) {
        if (packet.isSuccess()) {
            // observeOn(io) moves both map steps off the calling thread; the value is emitted when
            // subscribe runs.
            Observable.just(packet)
                    .observeOn(Schedulers.io())
                    .map(new Func1<XRPacket, JsonObject>() {
                        @Override
                        public JsonObject call(XRPacket packet) {
                            return getJsonObject(packet);
                        }
                    })
                    .map(new Func1<JsonObject, T>() {
                        @Override
                        public T call(JsonObject jsonObject) {
                            return transform(jsonObject);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<T>() {
                        @Override
                        public void call(T t) {
                            onResponse(t);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any exception thrown by getJsonObject or transform ends up here as
                            // an error packet.
                            onError(XRPacket.obtainErrorPacket(throwable));
                        }
                    });
        } else {
            onError(packet);
        }
    }

    /**
     * Returns null for JSON that does not fit the type; other exceptions reach the error path of
     * dispatch.
     */
    public T transform(JsonObject jsonObject) {
        try {
            return GSON.fromJson(jsonObject, mTypeToken.getType());
        } catch (JsonSyntaxException e) {
            XRWrapper.logW(TAG, e);
        }
        return null;
    }

    /**
     * Uses the already parsed object if there is one, otherwise parses the raw source string.
     * Returns null when the source is empty or fails to parse.
     */
    public JsonObject getJsonObject(XRPacket packet) {
        JsonObject jsonObject = packet.getSourceObject();
        if (jsonObject == null) {
            String source = packet.getSource();
            if (!TextUtils.isEmpty(source)) {
                try {
                    jsonObject = GSON.fromJson(source, JsonObject.class);
                } catch (Exception e) {
                    XRWrapper.logW(TAG, e);
                }
            }
        }
        return jsonObject;
    }

    public abstract void onResponse(T response);

    public abstract void onError(XRPacket packet);
}
