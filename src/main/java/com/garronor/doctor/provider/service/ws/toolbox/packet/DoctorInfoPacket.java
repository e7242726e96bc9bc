/*
 * Bundles a doctor's educations, experiences, a nested ClinicPlanPacket, clinic details, feeds,
 * stats, intro and an order count into one Parcelable that follows the Packet base fields.
 * writeToParcel writes the lists with writeList, the two Parcelable members with writeParcelable
 * and the count as an int, and readFromParcel reads back the same sequence. Any field that is
 * added must go into both methods at the same position. Rebuilding goes through CREATOR and the
 * protected Parcel constructor.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import android.os.Parcel;
import android.os.Parcelable;

import com.garronor.doctor.provider.dal.pojo.ClinicDetail;
import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.dal.pojo.DoctorStat;
import com.garronor.doctor.provider.dal.pojo.HomePageFeed;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取任意医生的详细信息 Packet
 */
public class DoctorInfoPacket extends Packet {

    private List<DoctorEducation> educations;

    private List<DoctorExperience> experiences;

    /**
     * Held as a whole ClinicPlanPacket, so its plans, types and stop, plus its own Packet fields,
     * are nested inside this parcel.
     */
    private ClinicPlanPacket clinicPlans;

    private List<ClinicDetail> clinicInfos;

    private List<HomePageFeed> feeds;

    private List<DoctorStat> stats;

    private DoctorIntro intro;

    /**
     * orderCount is written to and read from the parcel after intro.
     */
    private int orderCount;

    public DoctorInfoPacket() {
        super();
    }

    /**
     * Called by DoctorInfoPacketCreator; it hands the parcel to the Packet parcel constructor.
     */
    protected DoctorInfoPacket(Parcel in) {
        super(in);
    }


    @Override
    public void readFromParcel(Parcel in) {
        // Read order must match writeToParcel exactly: educations, experiences, clinicPlans,
        // clinicInfos, feeds, stats, intro, orderCount.
        super.readFromParcel(in);
        // Each list is created before readList fills it, so a list that was null on the writing
        // side arrives empty, and these fields are never null after reading.
        this.educations = new ArrayList<>();
        in.readList(educations, DoctorEducation.class.getClassLoader());

        this.experiences = new ArrayList<>();
        in.readList(experiences, DoctorExperience.class.getClassLoader());

        // readParcelable reads the class name that writeParcelable recorded, resolves it with the
        // given loader and calls that class's CREATOR, here the one on ClinicPlanPacket. If
        // clinicPlans was null when written, it comes back null, and intro behaves the same way.
        clinicPlans = in.readParcelable(ClinicPlan.class.getClassLoader());

        this.clinicInfos = new ArrayList<>();
        in.readList(clinicInfos, ClinicDetail.class.getClassLoader());

        this.feeds = new ArrayList<>();
        in.readList(feeds, HomePageFeed.class.getClassLoader());

        this.stats = new ArrayList<>();
        in.readList(stats, DoctorStat.class.getClassLoader());

        intro = in.readParcelable(DoctorIntro.class.getClassLoader());
        orderCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeList records each element's type before the element itself, so every element must
        // be of a type a Parcel can write, such as a Parcelable or a Serializable.
        dest.writeList(educations);
        dest.writeList(experiences);
        dest.writeParcelable(clinicPlans, flags);
        dest.writeList(clinicInfos);
        dest.writeList(feeds);
        dest.writeList(stats);
        dest.writeParcelable(intro, flags);
        dest.writeInt(orderCount);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    /**
     * The public static field Android requires in order to rebuild this type from a parcel.
     */
    public static final Parcelable.Creator<DoctorInfoPacket> CREATOR = new DoctorInfoPacketCreator();


    public List<DoctorEducation> getEducations() {
        return educations;
    }

    public void setEducations(List<DoctorEducation> educations) {
        this.educations = educations;
    }

    public List<DoctorExperience> getExperiences() {
        return experiences;
    }

    public void setExperiences(List<DoctorExperience> experiences) {
        this.experiences = experiences;
    }

    public ClinicPlanPacket getClinicPlans() {
        return clinicPlans;
    }

    public void setClinicPlans(ClinicPlanPacket clinicPlans) {
        this.clinicPlans = clinicPlans;
    }

    public List<ClinicDetail> getClinicInfos() {
        return clinicInfos;
    }

    public void setClinicInfos(List<ClinicDetail> clinicInfos) {
        this.clinicInfos = clinicInfos;
    }

    public List<HomePageFeed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<HomePageFeed> feeds) {
        this.feeds = feeds;
    }

    public List<DoctorStat> getStats() {
        return stats;
    }

    public void setStats(List<DoctorStat> stats) {
        this.stats = stats;
    }

    public DoctorIntro getIntro() {
        return intro;
    }

    public void setIntro(DoctorIntro intro) {
        this.intro = intro;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
