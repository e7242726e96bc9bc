/*
 * Maps a packet listing one department's crews: its departId plus a list of DeptCrew entries.
 */
package com.garronor.doctor.provider.ws.field;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;

import java.util.List;

public class XRDepartmentCrewsField extends XRPacketField {

    @SerializedName("departId")
    private long departId;

    /**
     * The JSON key is departCrews while the field is deptCrews, so parsing depends on this
     * annotation and not on the field name.
     */
    @SerializedName("departCrews")
    private List<DeptCrew> deptCrews;

    public long getDepartId() {
        return departId;
    }

    public List<DeptCrew> getDeptCrews() {
        return deptCrews;
    }

}
