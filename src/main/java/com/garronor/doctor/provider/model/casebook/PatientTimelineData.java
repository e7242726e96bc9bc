/*
 * Gson target for one page of timeline results, holding the page number, a flag for further pages
 * and the entries themselves.
 */
package com.garronor.doctor.provider.model.casebook;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;

import java.util.List;

public class PatientTimelineData {

    /**
     * Boxed so missing keys stay null; the Accurately getters below replace null with a default.
     */
    @SerializedName("page")
    private Integer page;

    @SerializedName("hasMore")
    private Boolean hasMore;

    @SerializedName("timeline")
    private List<PatientTimeline> timeline;

    public Integer getPage() {
        return page;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    /**
     * A missing hasMore reads as false, so paging stops when the server omits it.
     */
    public boolean getHasMoreAccurately() {
        return hasMore == null ? false : hasMore;
    }

    /**
     * A missing page number reads as 1.
     */
    public int getPageAccurately() {
        return page == null ? 1 : page;
    }

    public List<PatientTimeline> getTimeline() {
        return timeline;
    }

    @Override
    public String toString() {
        return "PatientTimelineData{" +
                "page=" + page +
                ", hasMore=" + hasMore +
                ", timeline=" + timeline +
                '}';
    }
}
