/*
 * Carries a department's trial-service push: one Result holding the department id, the
 * TrialService and whether it changed, with getters and setters on both levels.
 */
package com.landelin.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.service.aidl.Packet;

/**
 * 科室促销信息推送
 *
 */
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
         * Package-private primitives: if never set, modified reads false and departId reads 0, so
         * a 0 id cannot be told apart from an unset one.
         */
        boolean modified;
        long    departId;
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
