/*
 * Holds one websocket message: the Gson-mapped fields (stanza, message, code, updated, operation,
 * guid) plus fields for source, attached data, timeout, a JSON source object and an event. Setters
 * mostly return the packet, so the static obtain methods and callers can chain them. The copy
 * constructor lets an error packet inherit a base packet's identity. Parceling writes nine fields
 * in a fixed order that readFromParcel must read back in the same order.
 */
package com.landelin.wrapper.ws;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.landelin.wrapper.ws.event.XREvent;

import java.io.Serializable;

public class XRPacket implements Parcelable, Serializable {

    @SerializedName("stanza")
    private XRStanza stanza;

    @SerializedName("msg")
    private String message;

    @SerializedName("code")
    private int code;

    @SerializedName("updated")
    private long updated;

    @SerializedName("op")
    private XROperation operation;

    @SerializedName("guid")
    private String guid;

    private String source;

    private Serializable data;

    private int timeout;

    private JsonObject sourceObject;

    private XREvent event;

    public XRPacket() {

    }

    /**
     * Copies seven fields: code, guid, stanza, message, updated, operation and source. In the
     * copy, data, sourceObject and event stay null and timeout stays zero.
     */
    public XRPacket(XRPacket packet) {
        this.code = packet.code;
        this.guid = packet.guid;
        this.stanza = packet.stanza;
        this.message = packet.message;
        this.updated = packet.updated;
        this.operation = packet.operation;
        this.source = packet.source;
    }

    private XRPacket(Parcel in) {
        readFromParcel(in);
    }

    public String getMessage() {
        return message;
    }

    public XRPacket setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code;
    }

    public XRPacket setCode(int code) {
        this.code = code;
        return this;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public XRStanza getStanza() {
        return stanza;
    }

    public XRPacket setStanza(XRStanza stanza) {
        this.stanza = stanza;
        return this;
    }

    public String getSource() {
        return source;
    }

    public XRPacket setSource(String source) {
        this.source = source;
        return this;
    }

    public JsonObject getSourceObject() {
        return sourceObject;
    }

    public XRPacket setSourceObject(JsonObject sourceObject) {
        this.sourceObject = sourceObject;
        return this;
    }

    /**
     * A packet with no stanza set also counts as a success; only ERROR does not.
     */
    public boolean isSuccess() {
        return stanza != XRStanza.ERROR;
    }

    public String getGuid() {
        return guid;
    }

    public XRPacket setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    /**
     * A packet counts as a request when its guid is non-empty, so null and an empty guid both give
     * false.
     */
    public boolean isRequest() {
        return !TextUtils.isEmpty(guid);
    }

    /**
     * A missing op value reads as SAVE_OR_UPDATE, so callers never get null here.
     */
    public XROperation getOperation() {
        return operation == null ? XROperation.SAVE_OR_UPDATE : operation;
    }

    public XRPacket setOperation(XROperation operation) {
        this.operation = operation;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public XRPacket setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public Serializable getData() {
        return data;
    }

    public XRPacket setData(Serializable data) {
        this.data = data;
        return this;
    }

    public XREvent getEvent() {
        return event;
    }

    public XRPacket setEvent(XREvent event) {
        this.event = event;
        return this;
    }

    /**
     * Returns the attached data only when it is a Throwable, as obtainErrorPacket(Throwable) sets
     * it; otherwise returns null.
     */
    @Nullable
    public Throwable getThrowable() {
        if (data instanceof Throwable) {
            return (Throwable) data;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order that writeToParcel writes. sourceObject and event are not in the
     * parcel, so they are null after a round trip.
     */
    public void readFromParcel(Parcel in) {
        stanza = XRStanza.valueOf(in.readString());
        message = in.readString();
        code = in.readInt();
        updated = in.readLong();
        // writeParcelable records null as such, so a packet with no operation set still reads back
        // as null here.
        operation = in.readParcelable(XROperation.class.getClassLoader());
        guid = in.readString();
        source = in.readString();
        data = in.readSerializable();
        timeout = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // stanza must be set before parceling, because name() is called on it and the reader
        // passes the string to XRStanza.valueOf.
        dest.writeString(stanza.name());
        dest.writeString(message);
        dest.writeInt(code);
        dest.writeLong(updated);
        dest.writeParcelable(operation, flags);
        dest.writeString(guid);
        dest.writeString(source);
        dest.writeSerializable(data);
        dest.writeInt(timeout);
    }

    public static final Creator<XRPacket> CREATOR = new Creator<XRPacket>() {
        @Override
        public XRPacket createFromParcel(Parcel in) {
            return new XRPacket(in);
        }

        @Override
        public XRPacket[] newArray(int size) {
            return new XRPacket[size];
        }
    };

    public static XRPacket obtainEmptyPacket(XRStanza stanza) {
        return new XRPacket().setStanza(stanza);
    }

    public static XRPacket obtainEventPacket(XRStanza stanza, XREvent event) {
        return new XRPacket().setStanza(stanza).setEvent(event);
    }

    /**
     * The error keeps the base packet's guid, code and message, so it still carries the guid of
     * the packet it answers.
     */
    public static XRPacket obtainErrorPacket(XRPacket base) {
        return new XRPacket(base).setStanza(XRStanza.ERROR);
    }

    public static XRPacket obtainErrorPacket(Throwable throwable) {
        // throwable must be non-null. Its message becomes the packet message, and the throwable
        // itself becomes the data that getThrowable returns.
        return new XRPacket().setStanza(XRStanza.ERROR).setMessage(throwable.getMessage()).setData(throwable);
    }

    @Override
    public String toString() {
        return "XRPacket{" +
                "stanza=" + stanza +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", updated=" + updated +
                ", operation=" + operation +
                ", guid='" + guid + '\'' +
                ", source='" + source + '\'' +
                ", data=" + data +
                ", timeout=" + timeout +
                '}';
    }
}
