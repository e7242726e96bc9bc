/*
 * Holds login method, time gap and economizeMode flag; Gson maps each to the same-named JSON key,
 * and @Expose keeps them when only exposed fields are serialized.
 */
package com.landelin.doctor.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @Expose
    @SerializedName("loginMethod")
    public String loginMethod;

    @Expose
    @SerializedName("timeGap")
    public long timeGap = 0;

    /** 流量节约模式 */
    @Expose
    @SerializedName("economizeMode")
    public boolean economizeMode = false;

}
