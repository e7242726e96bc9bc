/*
 * XRPacket carrying one Result that pairs a TrialService with a modified flag; it is the
 * department-free counterpart of DepartmentTrialServicePacket.
 */
package com.landelin.wrapper.ws.packet;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.landelin.wrapper.ws.XRPacket;

public class TrialServicePacket extends XRPacket {

    private Result service;

    public Result getService() {
        return service;
    }

    public void setService(Result service) {
        this.service = service;
    }

    /**
     * The package-private fields read false and null until they are set.
     */
    public static class Result {

        boolean modified;

        TrialService result;

        public boolean isModified() {
            return modified;
        }

        public void setModified(boolean modified) {
            this.modified = modified;
        }

        public TrialService getResult() {
            return result;
        }

        public void setResult(TrialService result) {
            this.result = result;
        }
    }
}
