/*
 * Renders a two-level list for choosing department crew members. Group rows show a group name, and
 * child rows show a doctor with a check box, a name and a rounded thumbnail. The crew id passed to
 * the constructor decides the check state: a child is checked exactly when its model's crew id
 * equals it. Row data comes from the GroupListAdapter base through getGroup and getChild.
 */
package com.garronor.privatedoctor.activities.department.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.ui.controls.select.GroupListAdapter;

/**
 * 科室团队成员选择列表Adapter
 * <p/>
 */
public class DeptCrewChooseAdapter extends GroupListAdapter<DeptCrewChildOption, DeptCrewGroupOption> {
    private static final String TAG = "DeptCrewChooseAdapter";
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The adapter compares this against each doctor's crew id in getChildView; only the
     * constructor sets it.
     */
    private long crewId;

    public DeptCrewChooseAdapter(Context context, long crewId) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.crewId = crewId;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
        // A recycled group row is reused when one is passed in; the layout is inflated only when
        // none exists.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_list_group_item, null);
        }
        TextView groupNameTv = (TextView) convertView.findViewById(R.id.select_list_group_item_name_tv);
        groupNameTv.setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean lastChild, View convertView, ViewGroup parent) {
        // Child rows always inflate a fresh layout instead of reusing convertView, so no check
        // state or thumbnail carries over from an earlier row.
        convertView = mInflater.inflate(R.layout.group_patient_ex_child, null);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.group_patient_ex_child_patient_selected_cb);
        ImageView headIv = (ImageView) convertView.findViewById(R.id.group_patient_ex_child_patient_head_iv);
        TextView nameTv = (TextView) convertView.findViewById(R.id.group_patient_ex_child_patient_name_tv);
        TextView remarkTv = (TextView) convertView.findViewById(R.id.group_patient_ex_child_patient_remark_tv);

        final DeptCrewChildOption option = getChild(groupPosition,childPosition);
        // The layout has a remark line, but this list always hides it.
        remarkTv.setVisibility(View.GONE);
        // For example, with an adapter crewId of 5, a doctor whose crew id is 5 is checked and a
        // doctor with crew id 7 is left unchecked.
        if(crewId == option.getDoctorViewModel().getCrewId()){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        nameTv.setText(option.getDoctorViewModel().getDoctorContact().getName());

        String headUrl = option.getDoctorViewModel().getDoctorContact().getThumbnail();
        // When the thumbnail URL is null or empty, no load starts and the image view keeps
        // whatever its layout shows.
        if (!TextUtils.isEmpty(headUrl)) {
            Picasso.with(mContext)
                    .load(headUrl)
                    .placeholder(R.drawable.default_pic)
                    .transform(XRGlobalInstance.getRoundedTransformation())
                    .into(headIv);
        }
        // The doctor's contact object is stored as the row tag, so click handling can read it back
        // from the row view.
        convertView.setTag(option.getDoctorViewModel().getDoctorContact());
        return convertView;
    }

}
