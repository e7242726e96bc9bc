/*
 * Carries the worksite payload: quick-navigation entries, online modules, offline data and a
 * welfare card list. WorkSiteViewModel.onWorkSite takes only quicks and modules from it; offline
 * clinics reach the view model separately through onOfflines.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.garronor.doctor.provider.dal.pojo.Navigation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WorkSite implements Serializable {

    public static final int WORK_SITE_NAVIGATION = 0;
    public static final int WORK_SITE_OFFLINE = 1;
    public static final int WORK_SITE_PIC_TEXT = 2;
    public static final int WORK_SITE_PIC = 3;

    private List<Navigation> quicks;
    private List<Module> modules;
    private OffLines offLines;
    /**
     * Gson fills this field from the JSON key presentIntro; there is no setter, so within this
     * class that is the only way it gets a value.
     */
    @SerializedName("presentIntro")
    private List<WelfareCard> welfareCardList;

    public List<Navigation> getQuicks() {
        return quicks;
    }

    public void setQuicks(List<Navigation> quicks) {
        this.quicks = quicks;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    public OffLines getOffLines() {
        return offLines;
    }

    public void setOffLines(OffLines offLines) {
        this.offLines = offLines;
    }

    public List<WelfareCard> getWelfareCardList() {
        return welfareCardList;
    }


    @Override
    public String toString() {
        // welfareCardList is left out of the string.
        return "WorkSite{" +
                "quicks=" + quicks +
                ", modules=" + modules +
                ", offLines=" + offLines +
                '}';
    }
}
