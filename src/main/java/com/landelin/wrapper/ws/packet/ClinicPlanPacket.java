/*
 * XRPacket holding a list of clinic plans, a list of type strings and one ClinicStop. Each getter
 * returns the stored reference unchanged, and DoctorInfoPacket embeds this packet as its
 * clinicPlans field.
 */
package com.landelin.wrapper.ws.packet;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicStop;
import com.landelin.wrapper.ws.XRPacket;

import java.util.List;

public class ClinicPlanPacket extends XRPacket {

    private List<ClinicPlan> plans;

    private List<String> types;

    private ClinicStop stop;

    public List<ClinicPlan> getPlans() {
        return plans;
    }

    public void setPlans(List<ClinicPlan> plans) {
        this.plans = plans;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public ClinicStop getStop() {
        return stop;
    }

    public void setStop(ClinicStop stop) {
        this.stop = stop;
    }

    /**
     * Returns 0 and adds no behaviour beyond the packet's fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
