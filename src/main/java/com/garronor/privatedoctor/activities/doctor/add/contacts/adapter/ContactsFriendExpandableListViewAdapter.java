/*
 * Adapts a list of department groups, each holding doctor contacts, into a two-level list whose
 * top group header stays pinned while scrolling. Group rows and the pinned header both show the
 * group's name from the same list, and child rows show a contact's name, hospital, department and
 * an action label that depends on its status. A tap on a child row, or on one inner view inside
 * it, goes to the listener with the id of what was tapped plus the group and child positions read
 * back from view tags. The list is held by reference, so the caller edits it in place and then
 * calls notifyDataSetChanged.
 */
package com.garronor.privatedoctor.activities.doctor.add.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.controls.OnAdapterClickListener;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

public class ContactsFriendExpandableListViewAdapter extends PinnedBaseExpandableAdapter implements PinnedExpandableListView.PinnedExpandableHeaderAdapter {

    private LayoutInflater                inflater;
    private OnDeptFriendElvListener onDeptFriendElvListener;
    private List<DoctorDeptFriends> doctorDeptFriendsList;
    private final int dip45;

    /**
     * Receives child-row taps; viewID is the row's layout id for a tap on the row itself, or the
     * inner view's id for a tap on that view.
     */
    public interface OnDeptFriendElvListener {
        void onChildClick(int viewID, int groupPosition, int childPosition);
    }

    public ContactsFriendExpandableListViewAdapter(Context context, OnDeptFriendElvListener onDeptFriendElvListener, List<DoctorDeptFriends> doctorDeptFriendsList, PinnedExpandableListView pinnedElv) {
        super(context, pinnedElv);
        this.doctorDeptFriendsList = doctorDeptFriendsList;
        inflater = LayoutInflater.from(context);
        this.onDeptFriendElvListener = onDeptFriendElvListener;
        // 45dp converted to pixels for this context's screen density, once at construction.
        dip45 = Utils.dip2px(context, 45);
    }

    @Override
    public View getHeaderView() {
        // Inflates a fresh header on every call; configurePinnedExpandableHeader fills in its
        // group name later.
        return  LayoutInflater.from(mContext).inflate(R.layout.select_list_group_item, null);

    }

    @Override
    public int getGroupCount() {
        return doctorDeptFriendsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
       // An empty list returns 0 without indexing into it, so calls made before data arrives do
       // not throw.
       if (doctorDeptFriendsList.size() > 0) {
           return doctorDeptFriendsList.get(groupPosition).getChildCount();
       }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's name, not the group object.
        return doctorDeptFriendsList.get(groupPosition).getName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return doctorDeptFriendsList.get(groupPosition).getChild(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This is the index within its group only, so children at the same index in different
        // groups share an id.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; its text is rebound on every call.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.select_list_group_item, null);
            convertView.setClickable(true);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.select_list_group_item_name_tv);
        textView.setText(doctorDeptFriendsList.get(groupPosition).getName());
        return convertView;
    }



    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.doctor_friend_add_expandable_list_child_item, null);
            // Listeners are attached once per inflated row. The positions they report come from
            // the tags set below on every bind, under the same two ids, so a recycled row reports
            // its current group and child.
            convertView.setOnClickListener(new OnAdapterClickListener(convertView, R.id.ab__id_adapter_group_position, R.id.ab__id_adapter_child_position) {
                @Override
                public void onClickCallBack(int... params) {
                    if (onDeptFriendElvListener != null) {
                        // The row's layout id marks a tap on the row itself, so the listener can
                        // tell it from the inner view's id used below.
                        onDeptFriendElvListener.onChildClick(R.layout.doctor_friend_add_expandable_list_child_item, params[0], params[1]);
                    }
                }
            });

            View view = ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_view);

            view.setOnClickListener(new OnAdapterClickListener(convertView, R.id.ab__id_adapter_group_position, R.id.ab__id_adapter_child_position) {
                @Override
                public void onClickCallBack(int... params) {
                    if (onDeptFriendElvListener != null) {
                        onDeptFriendElvListener.onChildClick(R.id.doctor_friend_add_expandable_list_child_item_view, params[0], params[1]);
                    }
                }
            });
        }
        // Must run on every bind, recycled rows included, or the listeners would report the
        // positions from the row's earlier use.
        convertView.setTag(R.id.ab__id_adapter_group_position, groupPosition);
        convertView.setTag(R.id.ab__id_adapter_child_position, childPosition);
        // Reads from the friends list directly and casts the entry to DoctorContact.
        DoctorContact doctorFriend = (DoctorContact) doctorDeptFriendsList.get(groupPosition).getFriends().get(childPosition);

        TextView name = (TextView) ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_name);
        TextView hospital = (TextView) ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_hospital);
        TextView department = (TextView) ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_department);
        TextView operation = (TextView) ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_operation);

        name.setText(doctorFriend.getName());
        hospital.setText(doctorFriend.getHospital());
        department.setText(doctorFriend.getDepartment());

        View desc = ViewUtils.obtainView(convertView, R.id.doctor_friend_add_expandable_list_child_item_desc);
        // Status picks the label and its color. 0 shows the add label and 1 the none label, both
        // keeping desc visible; 2 shows the invite label and hides desc. Any other value leaves
        // label, color and desc as the recycled row last had them.
        switch (doctorFriend.getStatus()){
            case 0:
                operation.setTextColor(Color.parseColor("#2AA736"));
                operation.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_add));
                desc.setVisibility(View.VISIBLE);
                break;
            case 1:
                operation.setTextColor(Color.parseColor("#CCCCCC"));
                operation.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_none));
                desc.setVisibility(View.VISIBLE);
                break;
            case 2:
                operation.setTextColor(Color.parseColor("#0288CE"));
                operation.setText(mContext.getString(R.string.doctor_friend_add_expandable_list_child_item_operation_invite));
                desc.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }


    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha) {
        String groupInfo = doctorDeptFriendsList.get(groupPosition).getName();
        TextView headerText = ((TextView) header.findViewById(R.id.select_list_group_item_name_tv));

        // Sets the text only when the trimmed current text differs, so repeated calls while
        // scrolling within one group leave it alone.
        if(!headerText.getText().toString().trim().equals(groupInfo)){
            headerText.setText(groupInfo);
        }
    }

    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // Returns 2 on a group's last child, 0 on the header row (childPosition -1) of a collapsed
        // group, and 1 otherwise. For an empty group getChildrenCount is 0, so -1 equals 0 - 1 and
        // the first branch returns 2.
        if(childPosition == getChildrenCount(groupPosition) -1){
            return 2;
        } else if (childPosition == -1 && !pinnedElv.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }


}
