/*
 * Holds the payload of a drug-related lookup. It pairs a YFDrugList of goods with a list of
 * YFDiagnosisModel entries, which Gson fills from the JSON keys goodsList and diagnosisList.
 * YFDrugRelatedResponse carries it as its data field.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.model.YFDiagnosisModel;
import com.landelin.yifeng.work.model.YFDrugList;

import java.util.List;

public class YFDrugRelatedData {

    @Expose
    @SerializedName(value = "goodsList")
    private YFDrugList goodsList;

    @Expose
    @SerializedName(value = "diagnosisList")
    private List<YFDiagnosisModel> diagnosisList;

    public YFDrugList getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(YFDrugList goodsList) {
        this.goodsList = goodsList;
    }

    public List<YFDiagnosisModel> getDiagnosisList() {
        return diagnosisList;
    }

    public void setDiagnosisList(List<YFDiagnosisModel> diagnosisList) {
        this.diagnosisList = diagnosisList;
    }

    /**
     * Prints both parts through their own toString, so a missing field shows as "null".
     */
    @Override
    public String toString() {
        return "YFDrugRelatedData{" +
                "goodsList=" + goodsList +
                ", diagnosisList=" + diagnosisList +
                '}';
    }
}
