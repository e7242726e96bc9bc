/*
 * Backs an ExpandableListView with two parallel lists. groups holds one SelectableItem per group,
 * and patientsByGroup holds that group's patients at the same index, so both lists must have the
 * same length and order. The checked state lives on the SelectableItem objects that the caller
 * passes in, so a change made here shows in the caller's lists. Ids are plain positions and are
 * not stable.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.privatedoctor.customview.item.PatientGroupView;
import com.garronor.privatedoctor.customview.item.PatientItemSelectView;
import com.garronor.privatedoctor.media.SelectableItem;

import java.util.List;

/**
 * The doctor's patient groups with their patients to check; a tap on a patient checks or unchecks
 * it and tells the {@link SelectionListener}, also whether now every patient is checked.
 */
public class PatientSelectAdapter extends BaseExpandableListAdapter {

    /**
     * Both are called after each tap: setAllSelected first with the all-checked result, then
     * onSelectionChanged.
     */
    public interface SelectionListener {
        void setAllSelected(boolean selected);

        void onSelectionChanged();
    }

    private final ExpandableListView listView;
    private final Context context;
    private final List<SelectableItem<PatientGroupViewModel>> groups;
    private final List<List<SelectableItem<Patient>>> patientsByGroup;
    /**
     * This is optional. With none set, taps still toggle the item and refresh the list.
     */
    private SelectionListener selectionListener;

    public PatientSelectAdapter(ExpandableListView listView, Context context, List<SelectableItem<PatientGroupViewModel>> groups,
                                List<List<SelectableItem<Patient>>> patientsByGroup) {
        this.listView = listView;
        this.context = context;
        this.groups = groups;
        this.patientsByGroup = patientsByGroup;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects patientsByGroup to have an entry for every group position.
        return patientsByGroup.get(groupPosition).size();
    }

    @Override
    public SelectableItem<PatientGroupViewModel> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public SelectableItem<Patient> getChild(int groupPosition, int childPosition) {
        return patientsByGroup.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids based on position change when items move, which is why hasStableIds() returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a PatientGroupView. The header shows the
        // group name, its patient count and whether the list has the group expanded.
        PatientGroupView view = convertView instanceof PatientGroupView ? (PatientGroupView) convertView : new PatientGroupView(context);
        view.update(getGroup(groupPosition).getItem().getGroupName(), getChildrenCount(groupPosition), listView.isGroupExpanded(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatientItemSelectView view = convertView instanceof PatientItemSelectView ? (PatientItemSelectView) convertView : new PatientItemSelectView(context);
        // Final so that the click listener below toggles this exact item. The listener is replaced
        // on each bind, so a reused row always acts on its current item.
        final SelectableItem<Patient> item = getChild(groupPosition, childPosition);
        view.setChecked(item.isSelected());
        view.fillData(item.getItem(), false, -1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                // Rebinds the rows so the checkbox shows the new state before the listener hears
                // of it.
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.setAllSelected(isAllSelected());
                    selectionListener.onSelectionChanged();
                }
            }
        });
        return view;
    }

    /**
     * True when no patient in any group is unchecked, so it is also true when there are no
     * patients at all. The group items' own state is not looked at.
     */
    private boolean isAllSelected() {
        for (List<SelectableItem<Patient>> patients : patientsByGroup) {
            for (SelectableItem<Patient> patient : patients) {
                if (!patient.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
