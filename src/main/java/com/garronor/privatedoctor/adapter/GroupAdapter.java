/*
 * Shows patient groups as "name(size)" rows from one of two internal lists, chosen at construction
 * by isDept. setData and setDeptData copy the given list into the adapter's own list and refresh.
 * getPatientData and getDeptData return those internal lists themselves, so changes made through
 * them appear on the next refresh. insert and insertDept move an item to a new index, which pairs
 * with the move handle shown on every row.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientGroupViewModel;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    public static final String TAG = FollowUpTemplateAdapter.class.getSimpleName();
    private List<PatientGroupViewModel> list = new ArrayList<PatientGroupViewModel>();
    private List<DepartmentPatientGroupViewModel> deptList = new ArrayList<DepartmentPatientGroupViewModel>();

    private Context context;
    /**
     * Fixed at construction, this flag selects which list getCount, getItem and getView read. The
     * other list plays no part in display.
     */
    private boolean isDept = false;

    public GroupAdapter(Context context, boolean isDept) {
        this.context = context;
        this.isDept = isDept;
    }

    public void setDeptData(List<DepartmentPatientGroupViewModel> list) {
        deptList.clear();
        deptList.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<PatientGroupViewModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<DepartmentPatientGroupViewModel> getDeptData() {
        return this.deptList;
    }

    public List<PatientGroupViewModel> getPatientData() {
        return this.list;
    }

    @Override
    public int getCount() {
        return isDept ? deptList.size() : list.size();
    }

    @Override
    public Object getItem(int position) {
        return isDept ? (DepartmentPatientGroupViewModel) deptList.get(position) : (PatientGroupViewModel) list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in. Both the text and the handle visibility
        // are rewritten below, so nothing stale carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_list_item, null);
        }
        TextView content = ViewUtils.obtainView(convertView, R.id.group_list_item_content_tv);
        ImageView move = ViewUtils.obtainView(convertView, R.id.group_move_item_iv);

        move.setVisibility(View.VISIBLE);

        if (isDept) {
            DepartmentPatientGroupViewModel group = deptList.get(position);
            // A group named A with size 3, for example, is shown as "A(3)".
            content.setText(group.getGroupName() + "(" + group.getSize() + ")");
        } else {
            PatientGroupViewModel group = list.get(position);
            content.setText(group.getGroupName() + "(" + group.getSize() + ")");
        }
        return convertView;
    }

    /**
     * The item is first removed by equality, which does nothing if it is absent. It is then
     * inserted only when position lies in 0..size of the shortened list. Moving index 0 of a
     * 3-item list to position 2, for example, removes it (size becomes 2) and appends it at the
     * end. A position outside that range leaves the item removed.
     */
    public void insert(int position, PatientGroupViewModel item) {
        list.remove(item);
        if (0 <= position && position <= list.size()) {
            list.add(position, item);
        }
        notifyDataSetChanged();
    }


    /**
     * This applies the same remove-then-insert rule as insert, but to the department list.
     */
    public void insertDept(int position, DepartmentPatientGroupViewModel item) {
        deptList.remove(item);
        if (0 <= position && position <= deptList.size()) {
            deptList.add(position, item);
        }
        notifyDataSetChanged();
    }
}
