/*
 * Holds the doctor-info response: lists of educations, experiences, feeds and navs, plus a single
 * intro, illness and thank-letter object, each filled by Gson from the key of the same name.
 * Besides the empty constructor that Gson can use, a copy constructor builds a second instance
 * from an existing one.
 */
package com.garronor.doctor.provider.ws.result;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.dal.pojo.DoctorNav;
import com.garronor.doctor.provider.dal.pojo.HomePageFeed;
import com.garronor.doctor.provider.dal.pojo.Illness;
import com.garronor.doctor.provider.dal.pojo.Letter;

import java.io.Serializable;
import java.util.List;

/**
 * 获取医生信息接口返回数据
 */
public class XRDoctorInfoResult implements Serializable{

    @SerializedName("educations")
    private List<DoctorEducation> educations;

    @SerializedName("experiences")
    private List<DoctorExperience> experiences;

    @SerializedName("feeds")
    private List<HomePageFeed> feeds;

    @SerializedName("intro")
    private DoctorIntro intro;

    @SerializedName("illness")
    private Illness illness;

    @SerializedName("thankLetter")
    private Letter thankLetter;

    @SerializedName("navs")
    private List<DoctorNav> navs;

    /**
     * Leaves every field null until Gson or a caller fills them in.
     */
    public XRDoctorInfoResult(){}

    /**
     * Copies references, not contents, so both instances share the same lists and objects, and a
     * change to a list through either one shows in both. A null result throws NullPointerException
     * on the first field read.
     */
    public XRDoctorInfoResult(XRDoctorInfoResult result) {
        educations = result.educations;
        experiences = result.experiences;
        feeds = result.feeds;
        intro = result.intro;
        illness = result.illness;
        thankLetter = result.thankLetter;
        navs = result.navs;
    }

    /**
     * Returns the stored reference, which may be null if the key was absent or may be shared with
     * a copied instance.
     */
    public List<DoctorEducation> getEducations() {
        return educations;
    }

    public List<DoctorExperience> getExperiences() {
        return experiences;
    }

    public List<HomePageFeed> getFeeds() {
        return feeds;
    }

    public DoctorIntro getIntro() {
        return intro;
    }

    public Illness getIllness() {
        return illness;
    }

    public Letter getThankLetter() {
        return thankLetter;
    }

    public List<DoctorNav> getNavs() {
        return navs;
    }
}
