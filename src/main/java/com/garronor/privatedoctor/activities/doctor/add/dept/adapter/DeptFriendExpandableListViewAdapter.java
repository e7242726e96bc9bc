/*
 * Adapts a list of department groups, each holding doctor contacts, for a pinned-header expandable
 * list. Each group becomes a name row, and each contact becomes a child row showing an avatar,
 * name, hospital, department and an action label chosen from the contact's status. The pinned
 * header reuses the group row layout. The two header callbacks decide whether the header is
 * visible, hidden or pushed up, and keep its text in step with the current group. Taps on a child
 * row, or on its inner view, are passed to the OnDeptFriendElvListener with the tapped view's id
 * and the row's group and child positions.
 */
package com.garronor.privatedoctor.activities.doctor.add.dept.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.controls.OnAdapterClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

public class DeptFriendExpandableListViewAdapter extends PinnedBaseExpandableAdapter implements PinnedExpandableListView.PinnedExpandableHeaderAdapter {

    private List<DoctorDeptFriends> doctorDeptFriendsList;
    private LayoutInflater inflater;

    private OnDeptFriendElvListener onDeptFriendElvListener;
    /**
     * A 45dp avatar size converted to pixels once in the constructor. It sizes both the requested
     * image URL and the local resize and centre-crop of the loaded bitmap.
     */
    private final int dip45;

    public DeptFriendExpandableListViewAdapter(Context context, OnDeptFriendElvListener onDeptFriendElvListener, List<DoctorDeptFriends> doctorDeptFriendsList, PinnedExpandableListView pinnedExpandableListView) {
        super(context, pinnedExpandableListView);
        this.doctorDeptFriendsList = doctorDeptFriendsList;
        this.inflater = LayoutInflater.from(context);
        this.onDeptFriendElvListener = onDeptFriendElvListener;
        this.dip45 = Utils.dip2px(context,45.0F);

    }
    
    @Override
    public View getHeaderView() {
        // Inflates the same layout as the group rows, so configurePinnedExpandableHeader can find
        // the name TextView by the same id.
        return LayoutInflater.from(mContext).inflate(R.layout.select_list_group_item, null);
    }

    @Override
    public int getGroupCount() {
        return this.doctorDeptFriendsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the list is empty; otherwise it asks the group for its own count, so
        // groupPosition must be in range.
        return this.doctorDeptFriendsList.size() > 0 ? this.doctorDeptFriendsList.get(groupPosition).getChildCount() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's name, which configurePinnedExpandableHeader casts back to String.
        return this.doctorDeptFriendsList.get(groupPosition).getName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.doctorDeptFriendsList.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions double as ids, so child ids restart at 0 in every group and are unique only
        // within one group.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.select_list_group_item,null);
            convertView.setClickable(true);
        }

        TextView nanmeTv = (TextView) convertView.findViewById(R.id.select_list_group_item_name_tv);
        nanmeTv.setText(doctorDeptFriendsList.get(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.doctor_friend_add_expandable_list_child_item,null);
            // Both click listeners are attached only once, when a row is first inflated; recycled
            // rows keep them and depend on the position tags written below.
            convertView.setOnClickListener(new OnAdapterClickListener(convertView, R.id.ab__id_adapter_group_position, R.id.ab__id_adapter_child_position) {
                @Override
                public void onClickCallBack(int... positions) {
                    if (onDeptFriendElvListener != null) {
                        // The row layout id marks a tap on the whole row, and the inner view's id
                        // marks a tap on that view, so the listener can tell the two apart.
                        onDeptFriendElvListener.onChildClick(R.layout.doctor_friend_add_expandable_list_child_item, positions[0], positions[1]);
                    }
                }
            });
            ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_view).setOnClickListener(new OnAdapterClickListener(convertView, R.id.ab__id_adapter_group_position, R.id.ab__id_adapter_child_position) {
                @Override
                public void onClickCallBack(int... positions) {
                    if (onDeptFriendElvListener != null) {
                        onDeptFriendElvListener.onChildClick(R.id.doctor_friend_add_expandable_list_child_item_view, positions[0], positions[1]);
                    }
                }
            });
        }
        // Rewritten on every bind, under the same keys given to both click listeners, so a
        // recycled row carries the positions it now shows.
        convertView.setTag(R.id.ab__id_adapter_group_position, groupPosition);
        convertView.setTag(R.id.ab__id_adapter_child_position, childPosition);

        DoctorContact doctorContact = (DoctorContact)doctorDeptFriendsList.get(groupPosition).getFriends().get(childPosition);

        TextView doctorNameTextView = (TextView)ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_name);
        TextView hospitalDeptTV = (TextView)ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_hospital);
        TextView departmentDeptTV = (TextView)ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_department);
        TextView operationTextView = (TextView)ViewUtils.obtainView(convertView,R.id.doctor_friend_add_expandable_list_child_item_operation);

        ImageView ivAvatar = (ImageView)ViewUtils.obtainView(convertView,R.id.iv_doctor_dept_friend_avatar);

        doctorNameTextView.setText(doctorContact.getName());
        hospitalDeptTV.setText(doctorContact.getHospital());
        departmentDeptTV.setText(doctorContact.getDepartment());
        // Visibility is set on every bind, so a recycled row always shows its avatar view.
        ivAvatar.setVisibility(View.VISIBLE);
        String avatarUrl = doctorContact.getThumbnail();
        // A blank thumbnail falls back to the default head instead of starting a load.
        if (!ValueUtils.isEmpty(avatarUrl)) {
            Picasso.with(mContext).load(TencentRequestTransformer.resize(avatarUrl, dip45)).resize(dip45,dip45).centerCrop()
                    .placeholder(R.drawable.default_head)
                    .transform(XRGlobalInstance.getRoundedTransformation())
                    .into(ivAvatar);
        } else {
            // Needed for recycled rows: a load started for the previous contact could otherwise
            // finish later and replace the default head.
            Picasso.with(mContext).cancelRequest(ivAvatar);
            ivAvatar.setImageResource(R.drawable.default_head);
        }
        // Status 0 shows the inviting string in the same colour as status 1 when the friend status
        // is APPLYING, and the add string otherwise; any status other than 0, 1 or 2 leaves the
        // label's text and colour untouched.
        switch(doctorContact.getStatus()) {
            case 0:
                if (doctorContact.getFriendStatus() == DoctorContact.FriendStatus.APPLYING) {
                    operationTextView.setTextColor(Color.parseColor("#CCCCCC"));
                    operationTextView.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_inviting));
                    break;
                }
                operationTextView.setTextColor(Color.parseColor("#2AA736"));
                operationTextView.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_add));
                break;
            case 1:
                operationTextView.setTextColor(Color.parseColor("#CCCCCC"));
                operationTextView.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_none));
                break;
            case 2:
                operationTextView.setTextColor(Color.parseColor("#0288CE"));
                operationTextView.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_invite));
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha) {
        String groupName = (String)this.getGroup(groupPosition);
        TextView groupNameTV = (TextView)header.findViewById(R.id.select_list_group_item_name_tv);
        // The header text is replaced only when its trimmed current text differs from the group
        // name.
        if(!groupNameTV.getText().toString().trim().equals(groupName)) {
            groupNameTV.setText(groupName);
        }
    }

    /**
     * 2: header pushed up, 0: header gone, 1: header visible
     */
    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // Example: a group with 5 children gives state 2 at child 4, its last row. With 0
        // children, childCount - 1 is -1, so a childPosition of -1 returns 2 before the
        // collapsed-group check is reached.
        int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !pinnedElv.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Receives the clicked view's id (the row layout id or the inner view id), plus the group and
     * child positions read for that row.
     */
    public interface OnDeptFriendElvListener {
        public void onChildClick(int childClickViewId,int groupPosition,int childPosition);
    }
}
