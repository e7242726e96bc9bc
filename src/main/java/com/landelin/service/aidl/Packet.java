package com.landelin.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.landelin.service.ws.Stanza;
import com.landelin.service.ws.Request;

import java.io.Serializable;

public class Packet implements Parcelable {

    @SerializedName("msg")
    private String message;
    private int code;
    private long updated;

    private Stanza stanza;

    @SerializedName("op")
    private Request.Operation operation;

    private String guid;

    private String source;

    private Serializable data;

    private int timeout;

    public static Creator<Packet> CREATOR = new Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel parcel) {
            Packet packet = new Packet(parcel);
            return packet;
        }

        @Override
        public Packet[] newArray(int i) {
            return new Packet[i];
        }
    };

    /**
     * Error packets always carry code -1 and Stanza.ERROR, which is what makes isSuccess return
     * false for them.
     */
    public static Packet obtainErrorPacket(String message) {
        Packet packet = new Packet();
        packet.setMessage(message).setCode(-1).setStanza(Stanza.ERROR);
        return packet;
    }

    /**
     * Only the stanza is set. Message, guid and data stay null, and code and timeout stay 0.
     */
    public static Packet obtainEmptyPacket(Stanza stanza) {
        Packet packet = new Packet();
        packet.setStanza(stanza);
        return packet;
    }

    protected Packet(Parcel parcel) {
        readFromParcel(parcel);
    }

    public Packet() {
    }

    /**
     * Field order must mirror writeToParcel exactly, because parcels carry no field names. Adding
     * a field means inserting it at the same position in both methods.
     */
    public void readFromParcel(Parcel in) {
        message = in.readString();
        code = in.readInt();
        updated = in.readLong();
        // readSerializable gives back null when null was written, so stanza and operation survive
        // parceling as null.
        stanza = (Stanza) in.readSerializable();
        operation = (Request.Operation) in.readSerializable();
        guid = in.readString();
        source = in.readString();
        // The concrete class behind data must be Serializable and loadable in the receiving
        // process, or unparceling fails.
        data = in.readSerializable();
        timeout = in.readInt();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns this so that calls can be chained, as obtainErrorPacket does.
     */
    public Packet setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code;
    }

    public Packet setCode(int code) {
        this.code = code;
        return this;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public Stanza getStanza() {
        return stanza;
    }

    public Packet setStanza(Stanza stanza) {
        this.stanza = stanza;
        return this;
    }

    public String getSource() {
        return source;
    }

    public Packet setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Only ERROR counts as failure, so a packet whose stanza was never set still reports success.
     */
    public boolean isSuccess() {
        return stanza != Stanza.ERROR;
    }

    public String getGuid() {
        return guid;
    }

    public Packet setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    /**
     * A packet counts as a request whenever it has a non-empty guid. A null or "" guid means a
     * plain push.
     */
    public boolean isRequest() {
        return !TextUtils.isEmpty(guid);
    }

    public Request.Operation getOperation() {
        // A missing operation reads as SAVE_OR_UPDATE, but writeToParcel still sends the raw
        // field, so null stays null across processes.
        return operation == null ? Request.Operation.SAVE_OR_UPDATE : operation;
    }

    public void setOperation(Request.Operation operation) {
        this.operation = operation;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(message);
        dest.writeInt(code);
        dest.writeLong(updated);
        dest.writeSerializable(stanza);
        dest.writeSerializable(operation);
        dest.writeString(guid);
        dest.writeString(source);
        dest.writeSerializable(data);
        dest.writeInt(timeout);
    }

    public Serializable getData() {
        return data;
    }

    public void setData(Serializable data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Packet{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", updated=" + updated +
                ", stanza=" + stanza +
                ", operation=" + operation +
                ", guid='" + guid + '\'' +
                ", source='" + source + '\'' +
                ", data=" + data +
                ", timeout=" + timeout +
                '}';
    }
}
