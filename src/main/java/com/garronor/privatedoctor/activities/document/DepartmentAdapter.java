/*
 * Backs the top-level department list, holding its own copy of the rows and drawing each one with
 * a DepartmentItemView.
 */
package com.garronor.privatedoctor.activities.document;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.model.network.http.response.document.DepartmentsResponse;
import com.garronor.privatedoctor.controls.Updatable;
import com.garronor.privatedoctor.customview.item.DepartmentItemView;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列列表适配器
 */
class DepartmentAdapter extends BaseAdapter implements Updatable<List<DepartmentsResponse.Department>> {

    /**
     * update refills this list in place, so the adapter never shares the caller's list.
     */
    private List<DepartmentsResponse.Department> mDepartments = new ArrayList<>();

    @Override
    public int getCount() {
        return mDepartments.size();
    }

    @Override
    public DepartmentsResponse.Department getItem(int position) {
        return mDepartments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast back, which relies on this adapter creating only
        // DepartmentItemView rows.
        DepartmentItemView itemView = null == convertView
                ? new DepartmentItemView(parent.getContext())
                : (DepartmentItemView) convertView;
        itemView.update(getItem(position));
        return itemView;
    }

    @Override
    public void update(List<DepartmentsResponse.Department> departments) {
        mDepartments.clear();
        // A null or empty list leaves the adapter empty but still notifies the view.
        if (!ValueUtils.isEmpty(departments)) {
            mDepartments.addAll(departments);
        }
        notifyDataSetChanged();
    }

    /**
     * Gives the row matching a department name, falling back to the first row; with rows [A, B],
     * "B" gives 1, "C" gives 0 and an empty name gives 0, while an empty adapter gives -1.
     */
    public int indexOf(String department) {
        if (getCount() <= 0) {
            return -1;
        }
        if (TextUtils.isEmpty(department)) {
            return 0;
        }
        for (int i = 0; i < mDepartments.size(); i++) {
            if (ValueUtils.equals(mDepartments.get(i).getDepartment(), department)) {
                return i;
            }
        }
        return 0;
    }
}
