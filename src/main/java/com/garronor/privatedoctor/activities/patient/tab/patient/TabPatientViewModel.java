/*
 * Holds the data behind a list made of header rows followed by patient chat-session rows: which
 * headers are present, what they contain, and the sessions. Setters add or drop a header depending
 * on whether their input is present, and setChatSessions turns the EMPTY header on or off from the
 * session count. The readers map a flat position onto this layout. Positions below getHeaderCount
 * are headers, and the rest index into the sessions once the header count is subtracted.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.privatedoctor.activities.patient.tab.HeaderSet;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TabPatientViewModel {

    private static final String TAG = "TabPatientViewModel";

    /** 表头类型 */
    @NonNull
    private HeaderSet mHeader;
    /** 表头数据 */
    @NonNull
    private TPHeaderViewModel mHeaderModel;
    /** 子ViewHolder的数据 */
    @NonNull
    private List<PatientChatSession> mChatSessions;

    /**
     * Starts with the SEARCH and TITLE headers and no sessions; EMPTY is only set once
     * setChatSessions runs.
     */
    public TabPatientViewModel() {
        mHeader = new HeaderSet(TPViewHeader.SEARCH.ordinal(), TPViewHeader.TITLE.ordinal());
        mHeaderModel = new TPHeaderViewModel();
        mChatSessions = new ArrayList<>();
    }

    /**
     * Copies into a new session list, so changing one model's list leaves the other's alone,
     * though both lists share the same session objects.
     */
    public TabPatientViewModel(TabPatientViewModel viewModel) {
        mHeader = new HeaderSet(viewModel.mHeader);
        mHeaderModel = new TPHeaderViewModel(viewModel.mHeaderModel);
        mChatSessions = new ArrayList<>();
        mChatSessions.clear();
        if (!ValueUtils.isEmpty(viewModel.mChatSessions)) {
            mChatSessions.addAll(viewModel.mChatSessions);
        }
    }

    /**
     * A null banner removes the BANNER header but leaves the previous banner info in the header
     * model.
     */
    public void setBanner(BannerInfo bannerInfo) {
        if (bannerInfo != null) {
            addHeader(TPViewHeader.BANNER);
            mHeaderModel.setBannerInfo(bannerInfo);
        } else {
            clearHeader(TPViewHeader.BANNER);
        }
    }

    /**
     * Copies the given sessions; null counts as an empty list, which turns on the EMPTY header.
     */
    public void setChatSessions(@Nullable List<PatientChatSession> chatSessions) {
        mChatSessions.clear();
        if (chatSessions != null) {
            mChatSessions.addAll(chatSessions);
        }
        checkHeaders();
    }

    public HeaderSet getHeaderSet() {
        return mHeader;
    }

    @NonNull
    public TPHeaderViewModel getHeaderModel() {
        return mHeaderModel;
    }

    @NonNull
    public List<PatientChatSession> getChatSessions() {
        return mChatSessions;
    }

    /** 设置功能区 */
    public void setNavigationCells(List<Navigation> navigationCells) {
        if (!ValueUtils.isEmpty(navigationCells)) {
            addHeader(TPViewHeader.NAVIGATION);
            mHeaderModel.setNavigationCells(navigationCells);
        } else {
            clearHeader(TPViewHeader.NAVIGATION);
        }
    }

    public int getHeaderCount() {
        return mHeader.size();
    }

    /**
     * A negative type is only logged as a warning and is still returned.
     */
    public int getHeaderViewType(int index) {
        int viewType = mHeader.get(index);
        if (viewType < 0) {
            Logger.w2Sys(TAG, "HeaderType < 0");
        }
        return viewType;
    }

    /**
     * Returns null for an index outside the header range instead of throwing.
     */
    @Nullable
    public TPViewHeader getHeader(int index) {
        if (index < 0 || index >= getHeaderCount()) {
            return null;
        }
        return TPViewHeader.getHeaderByOrdinal(mHeader.get(index));
    }

    /**
     * Only BANNER, NAVIGATION, TITLE and TIPS carry data; every other header, SEARCH and EMPTY
     * included, yields null.
     */
    public Object getHeaderData(TPViewHeader header) {
        if (header == null) {
            return null;
        }

        switch (header) {
            case BANNER:
                return mHeaderModel.getBannerInfo();
            case NAVIGATION:
                return mHeaderModel.getNavigationCells();
            case TITLE:
                return mHeaderModel.getTitle();
            case TIPS:
                return mHeaderModel.getTips();
        }
        return null;
    }

    public int getChildCount() {
        return mChatSessions.size();
    }

    public int getItemCount() {
        return getHeaderCount() + getChildCount();
    }

    /**
     * Converts a flat list position to a session index: with 3 headers, position 5 gives session
     * 2. A position that lands on a header gives a negative index, which the list rejects with an
     * exception.
     */
    public PatientChatSession getChatSession(int index) {
        return getSession(index - getHeaderCount());
    }

    public PatientChatSession getSession(int index) {
        return mChatSessions.get(index);
    }

    /**
     * Keeps the EMPTY header present exactly while there are no sessions.
     */
    private void checkHeaders() {
        if (getChildCount() == 0) {
            mHeader.set(TPViewHeader.EMPTY.ordinal());
        } else {
            mHeader.clear(TPViewHeader.EMPTY.ordinal());
        }
    }

    public void addHeader(TPViewHeader tpViewHeader) {
        mHeader.set(tpViewHeader.ordinal());
    }

    public void clearHeader(TPViewHeader tpViewHeader) {
        mHeader.clear(tpViewHeader.ordinal());
    }

    /**
     * Headers occupy positions 0 to getHeaderCount()-1; no lower bound is checked, so negative
     * indexes also count as headers.
     */
    public boolean isHeader(int index) {
        return index < getHeaderCount();
    }

}
