/*
 * Carries the crew list of one department: the packet holds a single DepartCrews with the
 * department id and its DeptCrew list, reached only through getDepartCrews because the outer field
 * has no setter.
 */
package com.landelin.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.List;

public class DepartCrewsPacket extends Packet {

    private DepartCrews departCrews;

    public DepartCrews getDepartCrews() {
        return departCrews;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing packet instance.
     */
    public class DepartCrews {

        private long departId;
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
