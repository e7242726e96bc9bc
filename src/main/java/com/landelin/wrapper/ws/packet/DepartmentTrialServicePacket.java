/*
 * XRPacket wrapping one Result that ties a TrialService to a department id and a modified flag.
 * TrialServicePacket has the same shape without the department id.
 */
package com.landelin.wrapper.ws.packet;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.landelin.wrapper.ws.XRPacket;

public class DepartmentTrialServicePacket extends XRPacket {

    private Result departService;

    public Result getDepartService() {
        return departService;
    }

    public void setDepartService(Result departService) {
        this.departService = departService;
    }

    /**
     * The fields are package-private with no initializers. An unset Result therefore reads
     * departId 0, modified false and result null.
     */
    public static class Result {
        long departId;

        boolean modified;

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
