/*
 * Drives an expandable list of patient groups. Group rows come from an inflated layout showing the
 * group label. Child rows are PatientMultiChooseItemView instances bound to one option each. The
 * checked flag on each PatientChildChooseOption is the shared selection state. updateChildSelect
 * writes it from a list of ids. getSelectIdList and getSelectedItemList read it back, and both
 * skip disabled options. The check-change callback forwards to the adapter's listener and then
 * redraws every row.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.group.GroupChatDetailGridViewAdapter;
import com.landelin.hippo.ui.controls.select.MultiChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选联系人的Adapter<br/>
 * <p/>
 * MultiChooseAdapter<PatientChildChooseOption,String,PatientGroupChooseOption>
 */
public class PatientMultiChooseAdapter
    extends MultiChooseAdapter<PatientChildChooseOption, String, PatientGroupChooseOption> {


    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Stays -1 until setDeptId is called; it is handed to every child view in fillData.
     */
    protected long deptId = -1L;

    /**
     * Uses the child position as its id, so ids are unique only within one group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public PatientMultiChooseAdapter(List<PatientGroupChooseOption> chooseGroupList, Context context) {
        super(chooseGroupList);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the layout is inflated with no parent.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_list_group_item, null);
        }

        PatientGroupChooseOption group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.select_list_group_item_name_tv)).setText(group.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast assumes every recycled child view was created by this method.
        PatientMultiChooseItemView v ;
        if (convertView == null) {
            v = new PatientMultiChooseItemView(mContext);
        } else {
            v = (PatientMultiChooseItemView) convertView;
        }
        PatientChildChooseOption option = getChild(groupPosition, childPosition);
        // Passes isSingle as true, so the row's own onClick returns early and never toggles the
        // option.
        v.fillData(option, true, deptId);
        // A fresh listener is set on each bind, replacing the one left from the row's previous
        // option.
        v.setOnCheckStatusChangeListener(new OnCheckStatusChangeListener() {
            @Override
            public void onCheckStatusChange() {
                OnCheckStatusChangeListener onCheckStatusChangeListener = getCheckStatusChangeListener();
                if (onCheckStatusChangeListener != null) {
                    onCheckStatusChangeListener.onCheckStatusChange();
                }
                // Redraws all rows so every checkbox reflects the changed option.
                notifyDataSetChanged();
            }
        });
        return v;
    }

    /**
     * Walks the groups in order and collects the ids of options that are both checked and enabled.
     * The contains test drops repeats: a patient checked in groups A and B gives one id.
     */
    public List<Long> getSelectIdList() {
        List<Long> patientIdList = new ArrayList<>();

        for (int i = 0; i < getGroupCount(); i++) {
            for (PatientChildChooseOption patientChildChooseOption : getGroup(i).getItemList()) {
                if (patientChildChooseOption.isChecked() && patientChildChooseOption.isEnable() && !patientIdList.contains(patientChildChooseOption.getPatient().getId())) {
                    patientIdList.add(patientChildChooseOption.getPatient().getId());
                }
            }
        }
        return patientIdList;
    }

    /**
     * Unlike getSelectIdList, this does not drop repeats, so a patient checked in two groups
     * yields two items.
     */
    public List<GroupChatDetailGridViewAdapter.ImageItem> getSelectedItemList() {
        List<GroupChatDetailGridViewAdapter.ImageItem> addMemberList = new ArrayList<GroupChatDetailGridViewAdapter.ImageItem>();

        for (int i = 0; i < getGroupCount(); i++) {
            for (PatientChildChooseOption patientOption : getGroup(i).getItemList()) {
                // Disabled options are left out even when checked.
                if (!patientOption.isEnable()) {
                    continue;
                }
                if (patientOption.isChecked()) {
                    BasePatient basePatient = patientOption.getPatient();
                    GroupChatDetailGridViewAdapter.ImageItem selectItem = new GroupChatDetailGridViewAdapter.ImageItem(basePatient.getId(), basePatient.getThumbnail(), basePatient.getDisplayName(),true);

                    addMemberList.add(selectItem);
                }
            }
        }

        return addMemberList;
    }

    /**
     * 更新选择状态
     *
     * @param selectIdList 需要选中的patinetId集合
     */
    public void updateChildSelect(List<Long> selectIdList) {
        // Sets each child checked exactly when its patient id is in the list and unchecks all
        // others, whatever the enable state. For example, the list [5] checks patient 5 in every
        // group that holds it.
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getGroup(i).getItemList().size(); j++) {
                if (selectIdList.contains(getChild(i, j).getPatient().getId())) {
                    getChild(i, j).setChecked(true);
                } else {
                    getChild(i, j).setChecked(false);
                }
            }
        }

        // One redraw after all flags change, rather than one per child.
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next bind; no redraw is triggered here.
     */
    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }
}
