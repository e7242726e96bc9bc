/*
 * Holds the header state for the patient tab: a fixed title and tip text, plus a banner and
 * navigation cells that callers set after construction.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;

import java.util.List;

public class TPHeaderViewModel {

    /**
     * The default title text means "latest messages". There is no setter, so each instance keeps
     * this text.
     */
    private String title = "最新消息";

    /**
     * The tip text says that a long press can pin a patient message, mark it unread or delete it.
     */
    private String tips = "长按可将患者消息置顶、标记未读 、删除";

    private BannerInfo bannerInfo;

    private List<Navigation> cells;

    public TPHeaderViewModel() {

    }

    /**
     * This is a shallow copy: the new model shares the same BannerInfo object and the same
     * navigation list, so mutating that list changes both models.
     */
    public TPHeaderViewModel(TPHeaderViewModel headerViewModel) {
        this.title = headerViewModel.title;
        this.tips = headerViewModel.tips;
        this.bannerInfo = headerViewModel.bannerInfo;
        this.cells = headerViewModel.cells;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setNavigationCells(List<Navigation> cells) {
        this.cells = cells;
    }

    public List<Navigation> getNavigationCells() {
        return cells;
    }

}
