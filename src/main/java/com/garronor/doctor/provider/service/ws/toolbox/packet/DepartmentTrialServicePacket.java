/*
 * Holds one Result, made of a modified flag, a department id and a TrialService, under the field
 * departService, with a getter and a setter for the whole result.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.service.aidl.Packet;

public class DepartmentTrialServicePacket extends Packet {

    private Result departService;

    public Result getDepartService() {
        return departService;
    }

    public void setDepartService(Result departService) {
        this.departService = departService;
    }

    public static class Result {
        /**
         * These are primitives, so when unset they read false and 0. Unlike the boxed fields in
         * the sibling packets, they have no null state to test for.
         */
        boolean modified;
        long departId;
        TrialService result;

        public boolean isModified() {
            return modified;
        }

        public void setModified(boolean modified) {
            this.modified = modified;
        }

        public long getDepartId() {
            return departId;
        }

        public void setDepartId(long departId) {
            this.departId = departId;
        }

        public TrialService getResult() {
            return result;
        }

        public void setResult(TrialService result) {
            this.result = result;
        }
    }
}
