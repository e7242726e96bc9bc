/*
 * Carries the optional details of one event log entry between processes as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order and with the same types; that matching order is all that keeps the two in step.
 * CREATOR is how Android rebuilds the object from a parcel. Callers fill it through setters alone,
 * since there are no getters, and toString prints every field.
 */
package com.garronor.doctor.provider.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension of an event log: network state of a WS or HTTP error, an ack, or a shared
 * document. It crosses to the ":remote" process through ILogCallback and is written as JSON.
 */
public class EventLogExt implements Parcelable {

    /**
     * Each field below is written and read in this order. Adding one means appending it at the
     * same place in both writeToParcel and the Parcel constructor.
     */
    private boolean isWss;
    private boolean isDns;
    private int nw;
    private String url;
    private int method;
    private int state;
    private String ip;
    private String response;
    private boolean received;
    private boolean opened;
    private boolean clicked;
    private String deviceId;
    private String contentId;
    private String link;
    private String op;
    private List<Long> targetIds;
    private String keyword;

    public EventLogExt() {
    }

    protected EventLogExt(Parcel in) {
        // Booleans travel as ints, 1 for true and 0 for false, and any non-zero int reads back as
        // true.
        isWss = in.readInt() != 0;
        isDns = in.readInt() != 0;
        nw = in.readInt();
        url = in.readString();
        method = in.readInt();
        state = in.readInt();
        ip = in.readString();
        response = in.readString();
        received = in.readInt() != 0;
        opened = in.readInt() != 0;
        clicked = in.readInt() != 0;
        deviceId = in.readString();
        contentId = in.readString();
        link = in.readString();
        op = in.readString();
        // A flag int comes before the list. If it is 0, targetIds was null, nothing else follows,
        // and the field reads back as null. If it is 1, an empty or filled list follows.
        if (in.readInt() != 0) {
            targetIds = new ArrayList<>();
            // The Long class loader is passed so that the list's elements are read back as Long
            // values.
            in.readList(targetIds, Long.class.getClassLoader());
        }
        // Read last because writeToParcel writes it last, after the optional list.
        keyword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isWss ? 1 : 0);
        dest.writeInt(isDns ? 1 : 0);
        dest.writeInt(nw);
        dest.writeString(url);
        dest.writeInt(method);
        dest.writeInt(state);
        dest.writeString(ip);
        dest.writeString(response);
        dest.writeInt(received ? 1 : 0);
        dest.writeInt(opened ? 1 : 0);
        dest.writeInt(clicked ? 1 : 0);
        dest.writeString(deviceId);
        dest.writeString(contentId);
        dest.writeString(link);
        dest.writeString(op);
        // Null and empty differ on the wire: null writes 0 and skips the list, while an empty list
        // writes 1 and then an empty list.
        dest.writeInt(targetIds != null ? 1 : 0);
        if (targetIds != null) {
            dest.writeList(targetIds);
        }
        dest.writeString(keyword);
    }

    public void setIsWss(boolean isWss) {
        this.isWss = isWss;
    }

    public void setIsDns(boolean isDns) {
        this.isDns = isDns;
    }

    public void setNw(int nw) {
        this.nw = nw;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setTargetIds(List<Long> targetIds) {
        this.targetIds = targetIds;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field here is a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR field; createFromParcel hands the parcel to the
     * protected constructor.
     */
    public static final Creator<EventLogExt> CREATOR = new Creator<EventLogExt>() {
        @Override
        public EventLogExt createFromParcel(Parcel in) {
            return new EventLogExt(in);
        }

        @Override
        public EventLogExt[] newArray(int size) {
            // Every slot of the new array starts as null.
            return new EventLogExt[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, including response and ip, with strings in single quotes and a null
        // string shown as null.
        return "EventLogExt{isWss=" + isWss + ", isDns=" + isDns + ", nw=" + nw + ", url='" + url
                + "', method=" + method + ", state=" + state + ", ip='" + ip + "', response='" + response
                + "', received=" + received + ", opened=" + opened + ", clicked=" + clicked
                + ", deviceId='" + deviceId + "', contentId='" + contentId + "', link='" + link
                + "', op='" + op + "', targetIds=" + targetIds + ", keyword='" + keyword + "'}";
    }
}
