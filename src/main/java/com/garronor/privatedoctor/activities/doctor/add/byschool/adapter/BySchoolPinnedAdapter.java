/*
 * Binds a list of section view models to a pinned expandable list. Each section is a group titled
 * with its section text, and each of its contacts is a child row showing name, hospital,
 * department, an optional avatar and an operation label chosen from the contact's status. The
 * pinned header is inflated from the same layout as group rows and refilled with the current
 * group's section. A tap on a row's operation view becomes the group and child positions read from
 * tags on that row, which are passed to the registered OnBySchoolPinnedListener.
 */
package com.garronor.privatedoctor.activities.doctor.add.byschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.DoctorContactSectionViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

public class BySchoolPinnedAdapter extends PinnedBaseExpandableAdapter {

    /**
     * Kept by reference and read on every adapter call, so callers who change it must call
     * notifyDataSetChanged afterwards.
     */
    private List<DoctorContactSectionViewModel> list;
    /**
     * Avatar edge in pixels, converted once from 45dp in the constructor; it is used both for the
     * size written into the image URL and for the Picasso target size.
     */
    private final int dip45;

    public BySchoolPinnedAdapter(Context context, PinnedExpandableListView listView,List<DoctorContactSectionViewModel> list) {
        super(context, listView);
        this.list = list;
        dip45 = Utils.dip2px(context,45);
    }

    @Override
    public View getHeaderView() {
        // The header uses the group row layout so configurePinnedExpandableHeader can find the
        // same name TextView in it.
        return LayoutInflater.from(mContext).inflate(
                R.layout.select_list_group_item, null);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each section must return a non-null contacts list; an empty list gives a group with no
        // children.
        return list.get(groupPosition).getContacts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getContacts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so ids repeat across groups and are unique only
        // within one group.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_list_group_item, null);
            // A clickable row consumes its own taps, so touching a group title does not reach the
            // list's own group click handling.
            convertView.setClickable(true);
        }

        TextView nameTv = ViewUtils.obtainView(convertView, R.id.select_list_group_item_name_tv);
        nameTv.setText(this.list.get(groupPosition).getSection());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_friend_add_expandable_list_child_item, null);
            // The listener is built once per inflated row and reads the positions from the tags
            // set below at click time. A recycled row therefore reports the item it currently
            // shows, not the one it was created for.
            OnConvertViewClickListener clickListener = new OnConvertViewClickListener(convertView,R.id.ab__id_adapter_group_position, R.id.ab__id_adapter_child_position) {
                @Override
                public void onClickCallBack(View view, int... params) {
                    if (onBySchoolPinnedListener != null && Utils.isLeast(params , 2)) {
                        onBySchoolPinnedListener.onChildClick(params[0], params[1]);
                    }
                }
            };
            View operationView = ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_view);
            operationView.setOnClickListener(clickListener);
        }
        // Set tags
        convertView.setTag(R.id.ab__id_adapter_group_position, groupPosition);
        convertView.setTag(R.id.ab__id_adapter_child_position, childPosition);


        // The cast assumes every entry in a section's contacts list is a DoctorContact.
        DoctorContact item = (DoctorContact) list.get(groupPosition).getContacts().get(childPosition);

        TextView nameTv = ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_name);
        TextView titleTv = ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_hospital);
        TextView descTv = ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_department);
        TextView operationTv = ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_operation);
        ImageView avatarIv = ViewUtils.obtainView(convertView, R.id.iv_doctor_dept_friend_avatar);
        avatarIv.setVisibility(View.VISIBLE);


        // Set value
        nameTv.setText(item.getName());
        titleTv.setText(item.getHospital());
        descTv.setText(item.getDepartment());
        String avatarUrl = item.getThumbnail();
        if(!ValueUtils.isEmpty(avatarUrl)){
            avatarIv.setVisibility(View.VISIBLE);
            // The URL is rewritten for a dip45-pixel image, then scaled and center-cropped to a
            // dip45 square with the rounded transformation; the default head drawable shows while
            // it loads.
            Picasso.with(mContext).load(TencentRequestTransformer.resize(avatarUrl,dip45)).resize(dip45,dip45).centerCrop().placeholder(R.drawable.default_head).transform(XRGlobalInstance.getRoundedTransformation()).into(avatarIv);
        }else{
            // Without a thumbnail the avatar is removed from the layout rather than left as an
            // empty gap.
            avatarIv.setVisibility(View.GONE);
        }

        ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_desc);
        // Status 0 shows the inviting label when the friend status is APPLYING and the add label
        // otherwise; 1 shows the none label and 2 the invite label. Any other status leaves the
        // text and color as last set, which on a recycled row are those of the item it showed
        // before.
        switch (item.getStatus()) {
            case 0:
                if(item.getFriendStatus() == DoctorContact.FriendStatus.APPLYING){
                    operationTv.setTextColor(Color.parseColor("#CCCCCC"));
                    operationTv.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_inviting));
                }else{
                    operationTv.setTextColor(Color.parseColor("#2AA736"));
                    operationTv.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_add));
                }
                break;
            case 1:
                operationTv.setTextColor(Color.parseColor("#CCCCCC"));
                operationTv.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_none));
                break;
            case 2:
                operationTv.setTextColor(Color.parseColor("#0288CE"));
                operationTv.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_invite));
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha) {
        int groupPos = groupPosition;
        // A negative position is clamped, so -1 becomes 0; the list must therefore hold at least
        // one section whenever the header is configured.
        if (groupPosition < 0) {
            groupPos = 0;
        }
        DoctorContactSectionViewModel viewModel = list.get(groupPos);
        TextView nameTv = ViewUtils.obtainView(header, R.id.select_list_group_item_name_tv);
        nameTv.setText(viewModel.getSection());
    }

    /**
     * Null until set; while it is null, taps on operation views do nothing.
     */
    private OnBySchoolPinnedListener onBySchoolPinnedListener;

    public void setOnBySchoolPinnedListener(
            OnBySchoolPinnedListener onBySchoolPinnedListener) {
        this.onBySchoolPinnedListener = onBySchoolPinnedListener;
    }

    /**
     * Receives the group and child positions of the row whose operation view was tapped.
     */
    public interface OnBySchoolPinnedListener {
        public void onChildClick(int groupPosition, int childPosition);
    }

}
