/*
 * Carries a list of ClinicPlan objects, a list of strings and one ClinicStop through a Parcel,
 * after whatever the Packet base class writes. writeToParcel appends the three fields after the
 * base fields, and readFromParcel reads them back in the same order, so any change to one method
 * must be made in the other at the same position. Instances are rebuilt from a parcel through
 * CREATOR, which calls the protected Parcel constructor.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import android.os.Parcel;
import android.os.Parcelable;

import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.ClinicStop;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊疗计划/停诊列表返回对象.
 */
public class ClinicPlanPacket extends Packet {

    /**
     * Android looks up this public static field to rebuild the packet from a parcel, for example
     * when DoctorInfoPacket reads one back with readParcelable.
     */
    public static final Parcelable.Creator<ClinicPlanPacket> CREATOR = new ClinicPlanPacketCreator();

    private List<ClinicPlan> plans;

    private List<String> types;

    private ClinicStop stop;

    public ClinicPlanPacket() {
        super();
    }

    protected ClinicPlanPacket(Parcel in) {
        super(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // The list is created before reading, so a plans list that was null when written comes
        // back empty instead of null; the same holds for types.
        this.plans = new ArrayList<>();
        in.readList(plans, ClinicPlan.class.getClassLoader());
        this.types = new ArrayList<>();
        in.readStringList(types);
        // A null stop is written as a null marker and read back as null.
        stop = in.readParcelable(ClinicStop.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(plans);
        dest.writeStringList(types);
        dest.writeParcelable(stop, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
