/*
 * Wraps a department id and its DeptCrew list, with the list bound to the JSON key departCrews.
 * The whole nested object is read through getDepartCrews, and the packet offers no setter for it.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

/**
 * result里面的数据
 */
public class DepartCrewsPacket extends Packet{

    private DepartCrews departCrew;

    public DepartCrews getDepartCrews() {
        return departCrew;
    }

    public class DepartCrews {
        /**
         * A primitive long, so it reads 0 rather than null when no value was set.
         */
        private long departId;

        @SerializedName("departCrews")
        private List<DeptCrew> deptCrews;

        public long getDepartId() {
            return departId;
        }

        public void setDepartId(long departId) {
            this.departId = departId;
        }

        public List<DeptCrew> getDeptCrews() {
            return deptCrews;
        }

        public void setDeptCrews(List<DeptCrew> deptCrews) {
            this.deptCrews = deptCrews;
        }
    }
}
