/*
 * Mutable XRPacket that gathers many pieces of profile data into one object. It holds lists,
 * nested packets and single records, each behind a plain getter and setter. Getters return the
 * stored reference itself, so a caller who edits a returned list edits the packet. Any field that
 * is never set reads null, or 0 for orderCount.
 */
package com.landelin.wrapper.ws.packet;

import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.dal.pojo.DoctorStat;
import com.garronor.doctor.provider.dal.pojo.HomePageFeed;
import com.garronor.doctor.provider.dal.pojo.Illness;
import com.garronor.doctor.provider.dal.pojo.Letter;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.landelin.wrapper.ws.XRPacket;

import java.util.List;

public class DoctorInfoPacket extends XRPacket {

    private List<DoctorEducation> educations;

    private List<DoctorExperience> experiences;

    /**
     * This is a nested packet rather than a bare list, so plans travel together with their type
     * strings and their ClinicStop.
     */
    private ClinicPlanPacket clinicPlans;

    private List<ClinicInfo> clinicInfos;

    private List<HomePageFeed> feeds;

    private List<DoctorStat> stats;

    private DoctorIntro intro;

    /**
     * A primitive int, so an unset count cannot be told apart from a real count of zero.
     */
    private int orderCount;

    /**
     * A single Illness, not a list like most of the neighbouring fields.
     */
    private Illness illness;

    private Letter thankLetter;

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

    public List<ClinicInfo> getClinicInfos() {
        return clinicInfos;
    }

    public void setClinicInfos(List<ClinicInfo> clinicInfos) {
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

    public Illness getIllness() {
        return illness;
    }

    public void setIllness(Illness illness) {
        this.illness = illness;
    }

    public Letter getThankLetter() {
        return thankLetter;
    }

    public void setThankLetter(Letter thankLetter) {
        this.thankLetter = thankLetter;
    }

    /**
     * Returns 0; the packet adds no behaviour beyond its fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
