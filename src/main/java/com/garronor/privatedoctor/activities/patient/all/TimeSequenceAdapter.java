/*
 * Splits a newest-first patient list into up to seven age sections relative to a reference day,
 * and serves them as the groups of a pinned-header expandable list. update rebuilds the sections
 * with initTimeSequence and redraws the list. getGroup and getChild read the stored sections, and
 * PatientGroupView draws both the group rows and the pinned header. Row clicks and long presses
 * are forwarded, with their positions and a packed id, to the single OnChildLongClickListener.
 */
package com.garronor.privatedoctor.activities.patient.all;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.customview.item.PatientGroupView;
import com.garronor.privatedoctor.customview.item.PatientItemView;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 患者--添加时间排序Adapter
 */
public class TimeSequenceAdapter<T extends BasePatient>
        extends PinnedBaseExpandableAdapter
        implements PinnedExpandableListView.PinnedExpandableHeaderAdapter {

    /**
     * Equals 86,400,000 ms, which fits in int arithmetic before it is widened to long.
     */
    private static final long DAY = 24 * 3600 * 1000;

    private boolean mIsScrolling = false;
    private Preference mPreference;
    /**
     * When true, every section becomes a group even with no patients. A change takes effect only
     * on the next update.
     */
    private boolean mShowEmptyGroup = true;
    private OnChildLongClickListener mOnChildLongClickListener;
    private long deptId;

    public TimeSequenceAdapter(Context context, PinnedExpandableListView expandableListView) {
        super(context, expandableListView);
    }

    public void setShowEmptyGroup(boolean showEmptyGroup) {
        mShowEmptyGroup = showEmptyGroup;
    }

    public boolean getShowEmptyGroup() {
        return mShowEmptyGroup;
    }

    public void setPreference(Preference preference) {
        mPreference = preference;
    }

    /**
     * A section's lower bound is the reference time minus offsetMillis. It holds patients created
     * from that bound up to the previous section's bound. unitSize is 1 in every entry, so it
     * leaves start indexes unchanged.
     */
    private static class Section {
        String label;
        int unitSize;
        long offsetMillis;

        public Section(String _label, int _unitSize, long _offsetMillis) {
            this.label = _label;
            this.unitSize = _unitSize;
            this.offsetMillis = _offsetMillis;
        }
    }

    /**
     * Order matters: offsets grow, so bounds fall and the scan only ever moves forward. With
     * MAX_VALUE the last bound lies far below any creation time, so 6月前 is only filled by the
     * closing loop.
     */
    private static final Section[] SECTIONS = new Section[]{
            new Section("今天", 1, 0L),
            new Section("昨天", 1, DAY),
            new Section("1周内（不含昨天今天）", 1, 6 * DAY),
            new Section("1月内（不含1周内）", 1, 29 * DAY),
            new Section("3月内（不含1个月内）", 1, 89 * DAY),
            new Section("6月内（不含3个月内）", 1, 179 * DAY),
            new Section("6月前", 1, Long.MAX_VALUE)
    };

    /**
     * Rebuilt from scratch on each non-null update. Each list is a reversed copy, not a view of
     * the caller's list.
     */
    private List<Pair<Section, List<T>>> mTimedPatients = new ArrayList<>();

    public void update(List<T> patients) {
        final long currentTimeInMillis = ApplicationManager.getAccurateCurrentTime();
        initTimeSequence(
                patients, ValueUtils.dayTimeMillis(currentTimeInMillis));
        notifyDataSetChanged();
    }

    private void initTimeSequence(List<T> patients, long currentTime) {

        // A null list keeps the previous groups.
        if (patients == null) return;

        mTimedPatients.clear();

        int patientIndex = 0;
        int groupIndex = 0;
        int patientCount = patients.size();
        int sectionBeginIndex = 0;

        // 计算各个切分点的时间戳
        List<Long> sectionTimes = new ArrayList<Long>(SECTIONS.length);
        for (Section section : SECTIONS) {
            sectionTimes.add(currentTime - section.offsetMillis);
        }

        // Precondition: patients are sorted newest first by getCreated(); otherwise sections are
        // cut in the wrong places.
        for (; patientIndex < patientCount; ++patientIndex) {

            // 切分
            while (groupIndex < SECTIONS.length && patients.get(patientIndex).getCreated() < sectionTimes.get(groupIndex)) {
                // A patient older than the current bound closes that section with the run
                // [sectionBeginIndex, patientIndex). The while can pass several bounds for one
                // patient and emits empty sections between them. With reference T and creation
                // times T+5h, T-2h and T-10 days, 今天 gets 1, 昨天 gets 1, 1周内 is empty, and the
                // closing loop puts the last patient in 1月内. Since sectionBeginIndex <=
                // patientIndex always holds, the flag alone decides whether empty sections are
                // kept.
                if (mShowEmptyGroup && sectionBeginIndex <= patientIndex || !mShowEmptyGroup && sectionBeginIndex < patientIndex) {
                    List<T> sectionPatients = patients.subList(
                            sectionBeginIndex * SECTIONS[groupIndex].unitSize, patientIndex);

                    List<T> copyPatients = new ArrayList<>(sectionPatients.size());
                    copyPatients.addAll(sectionPatients);
                    // Reversing turns newest-first into oldest-first within the group.
                    Collections.reverse(copyPatients);

                    mTimedPatients.add(new Pair<>(SECTIONS[groupIndex], copyPatients));
                }

                // The next section starts at the patient that closed this one.
                ++groupIndex;
                sectionBeginIndex = patientIndex;
            }
        }

        // 最后一段
        while (groupIndex < SECTIONS.length) {
            // Sections the scan did not close take what remains: the first gets every patient from
            // sectionBeginIndex to the end, and the later ones are empty because sectionBeginIndex
            // jumps to patientCount. An empty input reaches only this loop, giving seven empty
            // groups or none.
            List<T> sectionPatients = patients.subList(
                    sectionBeginIndex * SECTIONS[groupIndex].unitSize, patientCount);

            if (mShowEmptyGroup || !sectionPatients.isEmpty()) {
                List<T> copyPatients = new ArrayList<>(sectionPatients);
                Collections.reverse(copyPatients);

                mTimedPatients.add(new Pair<>(SECTIONS[groupIndex], copyPatients));
            }
            ++groupIndex;
            sectionBeginIndex = patientCount;
        }
    }

    @Override
    public int getGroupCount() {
        return this.mTimedPatients.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.mTimedPatients.get(groupPosition).second.size();
    }

    @Override
    public Pair<Section, List<T>> getGroup(int groupPosition) {
        return this.mTimedPatients.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).second.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group into the upper bits, so group 2, child 3 gives 131075. Ids stay distinct
        // while child positions are below 65536.
        return (groupPosition << 16) | childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getHeaderView() {
        return new PatientGroupView(mContext);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        if (view == null) {
            view = new PatientGroupView(mContext);
        }

        // Views are reused, so the label, count and expanded state are set on every bind.
        Section section = getGroup(groupPosition).first;
        ((PatientGroupView) view).update(section.label, getChildrenCount(groupPosition), pinnedElv.isGroupExpanded(groupPosition));

        return view;
    }

    public void setScrolling(boolean isScrolling) {
        mIsScrolling = isScrolling;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View targetView = null;
        if (convertView == null) {
            targetView = new PatientItemView(mContext);
        } else {
            targetView = convertView;
        }
        // Both listeners are set again on each bind, because recycled views would otherwise keep
        // the positions captured for an earlier row.
        PatientItemView patientItemView = (PatientItemView) targetView;
        // mIsScrolling comes from setScrolling and is passed straight through to the row.
        patientItemView.update(getChild(groupPosition, childPosition), mIsScrolling);

        // 设置长按事件监听
        patientItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnChildLongClickListener) {
                    return mOnChildLongClickListener.onChildLongClick(pinnedElv, v,
                            groupPosition, childPosition, getChildId(groupPosition, childPosition));
                }
                return false;
            }
        });
        // 添加单击事件
        patientItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnChildLongClickListener) {
                    // A plain tap also goes to the long-click listener, through its onChildClick
                    // method; with no listener set, taps do nothing.
                    mOnChildLongClickListener.onChildClick(pinnedElv, v,
                            groupPosition, childPosition, getChildId(groupPosition, childPosition));
                }
            }
        });

        return targetView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha) {
        // A negative group means no group sits under the pinned header, so the header is left
        // unchanged.
        if (groupPosition < 0) return;

        try {
            ((PatientGroupView) header).update(getGroup(groupPosition).first.label,
                    getChildrenCount(groupPosition),
                    pinnedElv.isGroupExpanded(groupPosition)
            );
        } catch (Exception e) {
        }

    }

    // 2: 被推上去, 0: 隐藏, 1: 显示
    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // On the last child of a group the header is pushed up by the next one (2); in a collapsed
        // group it is hidden (0); otherwise it is shown (1).
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (!pinnedElv.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface OnChildLongClickListener {
        boolean onChildLongClick(ExpandableListView expandableListView, View view,
                                 int groupPosition, int childPosition, long id);

        boolean onChildClick(ExpandableListView expandableListView, View view,
                             int groupPosition, int childPosition, long id);
    }

    public void setOnChildLongClickListener(OnChildLongClickListener onChildLongClickListener) {
        this.mOnChildLongClickListener = onChildLongClickListener;
    }
}
