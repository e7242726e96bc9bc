/*
 * Carries a trial-service update without a department id: one Result holding the TrialService and
 * a modified flag, shaped like DepartmentTrialServicePacket's Result minus departId.
 */
package com.landelin.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.service.aidl.Packet;

public class TrialServicePacket extends Packet {
    
    private Result service;
    
    public Result getService() {
        return service;
    }

    public void setService(Result service) {
        this.service = service;
    }

    public static class Result {

        /**
         * Primitive flag, so an unset value reads false rather than null.
         */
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
