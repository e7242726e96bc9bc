/*
 * Holds one logged event: an integer type code, an activity string, a timestamp and an EventLogExt
 * payload. The constructor sets all four together, and the getters and setters expose them. The
 * static codes give the type values 0 to 5, but neither the constructor nor setTyp checks typ
 * against them.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.garronor.doctor.provider.service.aidl.EventLogExt;

public class EventLog {
    public static int EVENT_LOG_TYP_ACTIVITY = 1;
    public static int EVENT_LOG_TYP_HTTP_ERROR = 2;
    public static int EVENT_LOG_TYP_ACK = 3;
    public static int EVENT_LOG_WS_ERROR = 4;
    public static int EVENT_LOG_DOCUMENT_WEIXIN = 5;

    /**
     * Type code 0. It is declared apart from the codes 1 to 5 above, and it is also what a zero
     * typ reads as.
     */
    public static int EVENT_LOG_TYP_WS = 0;

    private int typ;

    private String activity;

    /**
     * 时间戳
     */
    private long ts;

    /**
     * Extra data for the event. toString appends it through its own toString, so a null ext prints
     * as "null".
     */
    private EventLogExt ext;

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public EventLog(int typ, String activity, long ts, EventLogExt ext) {
        this.typ = typ;
        this.activity = activity;
        this.ts = ts;
        this.ext = ext;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public EventLogExt getExt() {
        return ext;
    }

    public void setExt(EventLogExt ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "EventLog{" +
                "typ=" + typ +
                ", activity='" + activity + '\'' +
                ", ts=" + ts +
                ", ext=" + ext +
                '}';
    }
}
