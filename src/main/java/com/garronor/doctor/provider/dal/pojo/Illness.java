/*
 * Gson parses this illness entry: whether a department must be chosen, and a list of keywords,
 * which is null if the JSON has no "keywords" key.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Illness implements Serializable{

    @SerializedName("needDepartment")
    private boolean needDepartment;

    @SerializedName("keywords")
    private List<String> keywords;

    public boolean isNeedDepartment() {
        return needDepartment;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
