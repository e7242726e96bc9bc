/*
 * Serializable pair of a SettlementInfo and its Practice list. Unlike the other packets, it does
 * not extend XRPacket. It has no setters or constructor arguments, so its fields are filled only
 * through Gson's mapping of the named keys. It serves as the type argument of
 * XRSettlementInfoField and XRDepartmentSettlementInfoField.
 */
package com.landelin.wrapper.ws.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;
import com.garronor.doctor.provider.model.view.worksite.Practice;

import java.io.Serializable;
import java.util.List;

public class SettlementInfoPacket implements Serializable {

    @SerializedName("settlementInfo")
    private SettlementInfo settlementInfo;

    @SerializedName("practice")
    private List<Practice> practice;


    public SettlementInfo getSettlementInfo() {
        return settlementInfo;
    }


    public List<Practice> getPractice() {
        return practice;
    }

    @Override
    public String toString() {
        return "SettlementInfoPacket{" +
            "settlementInfo=" + settlementInfo +
            ", practice=" + practice +
            '}';
    }
}
