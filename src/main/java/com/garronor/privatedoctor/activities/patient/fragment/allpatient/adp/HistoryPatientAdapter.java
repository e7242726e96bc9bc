/*
 * Shows patient groups in an expandable list where tapping a patient opens an action menu, and any
 * group whose name starts with the prefix tested in getGroupView gets a clear-all link. Group and
 * child data come from the inherited multi-choose adapter. Every click ends in the one
 * OnClickListener the host sets. That listener gets onClearClicked only after the user confirms a
 * dialog, and onMenuClicked with the picked position, the patient and whether a restore entry was
 * offered. With no listener set, confirmations and menu picks are silently dropped.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.adp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientMultiChooseAdapter;
import com.garronor.privatedoctor.customview.CustomVerticalDialog;
import com.garronor.privatedoctor.customview.item.PatientItemView;

import java.util.ArrayList;
import java.util.List;

public class HistoryPatientAdapter extends PatientMultiChooseAdapter {

    public interface OnClickListener {
        void onClearClicked();

        /**
         * canRestore is passed so the receiver can read position against the menu that was built:
         * the restore entry sits at position 0 only when canRestore is true.
         */
        void onMenuClicked(boolean canRestore, int position, BasePatient patient);
    }

    public HistoryPatientAdapter(List<PatientGroupChooseOption> groupOptionList, Context context) {
        super(groupOptionList, context);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Shared by every row and dialog created by this adapter; replacing it affects clicks on views
     * that are already bound.
     */
    private OnClickListener onClickListener;

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.history_patient_group_item, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.select_list_group_item_name_tv);
        tvName.setText(this.getGroup(groupPosition).getName());

        final TextView tvClearAll = (TextView) convertView.findViewById(R.id.tv_clear_all);
        // Visibility is recomputed on every bind because convertView may be a recycled header from
        // a group that showed the link.
        tvClearAll.setVisibility(this.getGroup(groupPosition).getName().startsWith("取消关注微信") ? View.VISIBLE : View.GONE);
        // The handler is attached even when the link is hidden; a GONE view receives no clicks, so
        // only matching groups can trigger it.
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing needs confirmation; the negative button has no handler, so cancelling
                // just closes the dialog.
                new AlertDialog.Builder(mContext).setCancelable(true).setMessage("清空所有取消关注微信的患者？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onClickListener != null) {
                                    onClickListener.onClearClicked();
                                }
                            }
                        }).setNegativeButton("取消", null).show();

            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatientItemView itemView;
        if (convertView == null) {
            itemView = new PatientItemView(mContext);
        } else {
            // Recycled child views are assumed to have been created by this method, so the cast
            // holds only while no other child view type is returned.
            itemView = (PatientItemView) convertView;
        }

        final BasePatient patient = ((PatientChildChooseOption)this.getChild(groupPosition, childPosition)).getPatient();
        // The second argument is always false here, unlike the scrolling-aware adapter, which
        // passes its scroll state.
        itemView.update(patient, false);
        // A new listener is attached on every bind so a recycled row always reports the patient it
        // currently shows, not the one it was first built for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSheetMenu(v, patient);
            }
        });
        return itemView;
    }

    private void showSheetMenu(final View v, final BasePatient patient) {

        final CustomVerticalDialog.ExtraItem item = new CustomVerticalDialog.ExtraItem(
                Color.parseColor("#FF0000"),
                mContext.getString(R.string.text_delete_patient),
                false);

        // Only patients with subscribe status 7 or 4 can be restored.
        final boolean canRestore = patient.getSubscribeStatus() == 7L
                || patient.getSubscribeStatus() == 4L;

        // mContext must be an Activity for this cast to succeed; a plain application context would
        // throw ClassCastException when a row is tapped.
        final CustomVerticalDialog dialog = new CustomVerticalDialog((Activity) mContext, getMenuList(canRestore), item);
        dialog.setOnItemClickListener(new CustomVerticalDialog.VerticalDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onClickListener != null) {
                    onClickListener.onMenuClicked(canRestore, position, patient);
                }

                // The dialog is dismissed after the callback whether or not a listener is set.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns either one entry or an empty list; the delete item is passed to the dialog
     * separately, not through this list.
     */
    private List<String> getMenuList(boolean canRestore) {
        List<String> menuList = new ArrayList<>();
        if (canRestore) {
            menuList.add("恢复患者");
        }

        return menuList;
    }

}
