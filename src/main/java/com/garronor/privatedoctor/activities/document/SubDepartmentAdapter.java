/*
 * Builds each sub-department row for a list, reusing a recycled row when the list offers one.
 */
package com.garronor.privatedoctor.activities.document;

import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.customview.item.SubDepartmentItemView;

/**
 * 子科室显示适配器
 */
class SubDepartmentAdapter extends DepartmentAdapter {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is cast directly, so every view this list recycles must be a
        // SubDepartmentItemView.
        SubDepartmentItemView itemView = (SubDepartmentItemView) (convertView == null ?
                new SubDepartmentItemView(parent.getContext()) : convertView);

        itemView.update(getItem(position));
        return itemView;
    }
}
