/*
 * Response envelope for a diagnosis query; its data field holds the three-way diagnosis history.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * com.landelin.yifeng.work.pojo.YFDiagnosisResponse 被定义为诊断查询响应类。
 */
public class YFDiagnosisResponse extends YFResponse{
    @Expose
    @SerializedName("data")
    private YFDiagnosisHistory data;

    public YFDiagnosisHistory getData() {
        return data;
    }

    public void setData(YFDiagnosisHistory data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "YFDiagnosisResponse{" +
                "data=" + data +
                '}';
    }
}
