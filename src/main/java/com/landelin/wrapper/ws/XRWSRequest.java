/*
 * Builds one WebSocket message as a Gson JsonObject with fluent setters. The body holds the
 * stanza, a guid, an "op" value, a "params" object and any extra top-level keys. serialize wraps
 * the body in a one-element JSON array. post and send set the request type and hand the request to
 * XRWSRequestor, which calls selfCheck and, for every type other than ONE_WAY, keeps the request
 * by guid so that a later packet can reach the callback through dispatch.
 */
package com.landelin.wrapper.ws;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class XRWSRequest {
    private static final String TAG = "XRWSRequest";
    /**
     * A single Gson instance is shared by all requests, which Gson allows because it is
     * thread-safe.
     */
    private static final Gson GSON = new Gson();
    private static final String FIELD_OPERATION = "op";
    private static final String FIELD_GUID = "guid";
    private static final String FIELD_STANZA = "stanza";
    private static final String FIELD_PARAMS = "params";
    private Operation operation;
    private String guid;
    private JsonObject body;
    private XRWSRequestCallback callback;
    private XRStanza stanza;
    /**
     * Defaults to REQUEST. post and send overwrite it, so it only matters when the request is
     * submitted some other way.
     */
    private Type type = Type.REQUEST;
    private int tryCount = 0;

    /**
     * The stanza is serialised into the body at construction, so the "stanza" key is always
     * present.
     */
    private XRWSRequest(XRStanza stanza) {
        this.stanza = stanza;
        this.body = new JsonObject();
        this.body.add(FIELD_STANZA, GSON.toJsonTree(stanza));
    }

    public static XRWSRequest with(XRStanza stanza) {
        return new XRWSRequest(stanza);
    }

    public XRWSRequest type(Type type) {
        this.type = type;
        return this;
    }

    public XRStanza getStanza() {
        return stanza;
    }

    public Type getType() {
        return type;
    }

    public boolean isOneWay() {
        return this.type == Type.ONE_WAY;
    }

    public boolean isEvent() {
        return this.type == Type.EVENT;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Sets both the field and the body property. Calling it again replaces both.
     */
    public XRWSRequest guid(String guid) {
        this.guid = guid;
        this.body.addProperty(FIELD_GUID, guid);
        return this;
    }

    public XRWSRequest operation(Operation op) {
        this.operation = op;
        this.body.add(FIELD_OPERATION, GSON.toJsonTree(operation));
        return this;
    }

    /**
     * Null values are skipped. Repeating a key replaces the earlier value, because JsonObject.add
     * overwrites it.
     */
    public <V> XRWSRequest putParam(String key, V value) {
        if (value != null) {
            getParam().add(key, GSON.toJsonTree(value));
        }
        return this;
    }

    /**
     * Writes next to stanza, guid and op at the top level. A key named "stanza", "guid" or "op"
     * would replace the value already there.
     */
    public <V> XRWSRequest putExtra(String key, V value) {
        if (value != null) {
            this.body.add(key, GSON.toJsonTree(value));
        }
        return this;
    }

    /**
     * Accumulates values under one key as an array. For example, addParam("ids", 1) followed by
     * addParam("ids", 2) yields params {"ids":[1,2]}. If putParam already stored a non-array value
     * under that key, getAsJsonArray throws a ClassCastException.
     */
    public <V> XRWSRequest addParam(String key, V value) {
        if (value != null) {
            JsonObject params = getParam();
            JsonArray array = params.getAsJsonArray(key);
            if (array == null) {
                array = new JsonArray();
                params.add(key, array);
            }
            array.add(GSON.toJsonTree(value));
        }
        return this;
    }

    /**
     * Created lazily, so a request that has no params carries no "params" key at all.
     */
    private JsonObject getParam() {
        JsonObject param = body.getAsJsonObject(FIELD_PARAMS);
        if (param == null) {
            param = new JsonObject();
            body.add(FIELD_PARAMS, param);
        }
        return param;
    }

    /**
     * Called by XRWSRequestor before queuing. It guarantees a non-empty guid, which is the key
     * used to match replies and timeouts. Writing op again is harmless.
     */
    public void selfCheck() {
        if (TextUtils.isEmpty(guid)) {
            this.guid = UUID.randomUUID().toString();
            body.addProperty(FIELD_GUID, this.guid);
        }

        if (this.operation != null) {
            body.add(FIELD_OPERATION, GSON.toJsonTree(operation));
        }
    }

    public XRWSRequest setCallback(XRWSRequestCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Returns false when no callback was set, for example on requests sent with post.
     */
    public boolean dispatch(XRPacket packet) {
        if (callback != null) {
            callback.dispatch(packet);
            return true;
        }
        return false;
    }

    public JsonObject getBody() {
        return body;
    }

    /**
     * The body is wrapped in an array, producing for example
     * [{"stanza":…,"guid":"…","op":"query","params":{…}}].
     */
    public String serialize() {
        if (body != null) {
            JsonArray array = new JsonArray();
            array.add(body);
            return array.toString();
        }
        return null;
    }

    /**
     * Marks the request ONE_WAY. The requestor then does not track it by guid or start a timeout,
     * so no reply is ever routed back.
     */
    public void post() {
        type(Type.ONE_WAY);
        XRWSRequestor.submit(this);
    }

    /**
     * Marks the request as REQUEST and stores the callback. The requestor tracks the request by
     * guid until a reply or the 20-second timeout arrives.
     */
    public <C extends XRWSRequestCallback> void send(C callback) {
        type(Type.REQUEST);
        XRWSRequestor.submit(this, callback);
    }

    public enum Type {
        ONE_WAY, REQUEST, EVENT
    }

    public enum Operation implements Parcelable {
        @SerializedName("query") QUERY("query"),
        @SerializedName("sign") SIGN("sign"),
        @SerializedName("markAsRead") MARK_AS_READ("markAsRead"),
        @SerializedName("open") OPEN("open"),
        @SerializedName("markAllAsRead") MARK_ALL_AS_READ("markAllAsRead");

        public static final Creator<Operation> CREATOR = new Creator<Operation>() {
            @Override
            public Operation createFromParcel(Parcel in) {
                return Operation.valueOf(in.readString());
            }

            @Override
            public Operation[] newArray(int size) {
                return new Operation[size];
            }
        };
        private String name;

        Operation(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name());
        }

    }
}
