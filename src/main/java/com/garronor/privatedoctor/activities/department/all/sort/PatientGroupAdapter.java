/*
 * Builds the rows of an expandable list of department patients. Each header row shows its group's
 * name, and each child row shows one patient's display name, an optional remark and an avatar.
 * Rows are recycled, so every call resets each field it shows rather than relying on what the
 * reused view already held.
 */
package com.garronor.privatedoctor.activities.department.all.sort;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientChildOption;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientGroupOption;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;
import com.squareup.picasso.Picasso;

/**
 * 按首字母分组的科室患者：组头是字母，子项是患者头像、名字与备注
 */
public class PatientGroupAdapter extends GroupListAdapter<DeptPatientChildOption, DeptPatientGroupOption> {

    private final Context mContext;
    private final LayoutInflater mInflater;

    public PatientGroupAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows are inflated without a parent; a recycled row skips this and only has its
            // name text replaced.
            convertView = mInflater.inflate(R.layout.select_list_group_item, null);
        }
        ((TextView) convertView.findViewById(R.id.select_list_group_item_name_tv)).setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_patient_ex_child, null);
            // The selection checkbox is hidden once, when the row is inflated; nothing here shows
            // it again, so recycled rows keep it hidden.
            convertView.findViewById(R.id.group_patient_ex_child_patient_selected_cb).setVisibility(View.GONE);
        }
        DeptPatient patient = getChild(groupPosition, childPosition).getPatient();
        ((TextView) convertView.findViewById(R.id.group_patient_ex_child_patient_name_tv)).setText(patient.getDisplayName());
        TextView remarkTv = (TextView) convertView.findViewById(R.id.group_patient_ex_child_patient_remark_tv);
        remarkTv.setText(patient.getAlias());
        // Visibility is set in both directions, so a recycled row that showed a remark hides it
        // when this patient has no alias.
        remarkTv.setVisibility(TextUtils.isEmpty(patient.getAlias()) ? View.GONE : View.VISIBLE);
        ImageView headIv = (ImageView) convertView.findViewById(R.id.group_patient_ex_child_patient_head_iv);
        if (!TextUtils.isEmpty(patient.getThumbnail())) {
            Picasso.with(mContext).load(patient.getThumbnail()).placeholder(R.drawable.default_head)
                    .transform(XRGlobalInstance.getRoundedTransformation()).into(headIv);
        } else {
            // With no thumbnail, any pending load for this recycled view is cancelled first, so an
            // earlier patient's image cannot arrive later and overwrite the default head.
            Picasso.with(mContext).cancelRequest(headIv);
            headIv.setImageResource(R.drawable.default_head);
        }
        return convertView;
    }
}
