/*
 * Holds the department tab's rows and maps adapter positions onto them. These are a HeaderSet of
 * header view types keyed by enum ordinal, the header data, and the sessions. Headers come first
 * and follow TPViewHeader's declaration order, since HeaderSet yields types in ascending ordinal;
 * the sessions follow them.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.privatedoctor.activities.patient.tab.HeaderSet;
import com.garronor.privatedoctor.activities.patient.tab.patient.TPViewHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Department tab model: the search, department and title headers, then one item per session of
 * the department; an empty header stands in for an empty list.
 */
public class TabDepartmentViewModel {

    @NonNull
    private HeaderSet mHeader;
    @NonNull
    private TPDepartmentHeaderViewModel mHeaderModel;
    @NonNull
    private List<PatientChatSession> mSessions;

    /**
     * Starts with three headers and no sessions; EMPTY is added only by setChatSessions or
     * addHeader.
     */
    public TabDepartmentViewModel() {
        mHeader = new HeaderSet(TPViewHeader.SEARCH.ordinal(), TPViewHeader.DEPARTMENT.ordinal(),
                TPViewHeader.TITLE.ordinal());
        mHeaderModel = new TPDepartmentHeaderViewModel();
        mSessions = new ArrayList<>();
    }

    /**
     * Copies the header set, the header model and the list, so edits to the copy leave the source
     * alone; the session objects themselves are shared.
     */
    public TabDepartmentViewModel(TabDepartmentViewModel model) {
        mHeader = new HeaderSet(model.mHeader);
        mHeaderModel = new TPDepartmentHeaderViewModel(model.mHeaderModel);
        mSessions = new ArrayList<>(model.mSessions);
    }

    @NonNull
    public TPDepartmentHeaderViewModel getHeaderModel() {
        return mHeaderModel;
    }

    /**
     * Returns the live list, not a copy.
     */
    @NonNull
    public List<PatientChatSession> getSessions() {
        return mSessions;
    }

    public void setChatSessions(@Nullable List<PatientChatSession> sessions) {
        mSessions.clear();
        if (sessions != null) {
            mSessions.addAll(sessions);
        }
        // Example: three base headers and an empty list give four headers and zero children; any
        // session removes EMPTY again.
        if (mSessions.isEmpty()) {
            addHeader(TPViewHeader.EMPTY);
        } else {
            clearHeader(TPViewHeader.EMPTY);
        }
    }

    public void addHeader(TPViewHeader header) {
        mHeader.set(header.ordinal());
    }

    public void clearHeader(TPViewHeader header) {
        mHeader.clear(header.ordinal());
    }

    public int getHeaderCount() {
        return mHeader.size();
    }

    /**
     * The value is the header's ordinal, used as the adapter view type, or -1 past the last
     * header.
     */
    public int getHeaderViewType(int index) {
        return mHeader.get(index);
    }

    @Nullable
    public TPViewHeader getHeader(int index) {
        if (index < 0 || index >= getHeaderCount()) {
            return null;
        }
        return TPViewHeader.getHeaderByOrdinal(mHeader.get(index));
    }

    public Object getHeaderData(TPViewHeader header) {
        if (header == null) {
            return null;
        }
        switch (header) {
            case DEPARTMENT:
                // A new DepartmentHeaderViewModel is built on each call from the current info and
                // cells; SEARCH, EMPTY and other headers get null.
                return new DepartmentHeaderViewModel(mHeaderModel.getInfo(), mHeaderModel.getCells());
            case TITLE:
                return mHeaderModel.getTitle();
        }
        return null;
    }

    public int getChildCount() {
        return mSessions.size();
    }

    public int getItemCount() {
        // With three headers and two sessions this is 5: positions 0 to 2 are headers, and
        // position 4 maps to session index 1 in getChatSession.
        return getHeaderCount() + getChildCount();
    }

    public boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    /** By adapter position. */
    public PatientChatSession getChatSession(int position) {
        return getSession(position - getHeaderCount());
    }

    /** By index in the session list. */
    public PatientChatSession getSession(int index) {
        return mSessions.get(index);
    }
}
