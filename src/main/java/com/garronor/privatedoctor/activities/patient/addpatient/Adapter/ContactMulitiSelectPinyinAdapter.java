/*
 * Adapts letter groups of phone contacts to a pinned-header expandable list for picking several
 * contacts. Each SysSortContact is a group row, and each SysContact in its list is a child row
 * showing the name, the number and a selected or unselected icon. The inherited list view asks
 * getPinnedExpandableHeaderState whether to show the floating header, and
 * configurePinnedExpandableHeader fills that header with the group name. Taps on child rows are
 * not handled here; they are passed as group and child positions to the OnContactClickListener
 * given at construction.
 */
package com.garronor.privatedoctor.activities.patient.addpatient.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.SysContact;
import com.garronor.privatedoctor.entities.SysSortContact;
import com.landelin.hippo.controls.OnConvertViewClickListener;
import com.landelin.hippo.controls.collection.PinyinKeySortable;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.List;

public class ContactMulitiSelectPinyinAdapter<T extends PinyinKeySortable> extends PinnedBaseExpandableAdapter implements PinnedExpandableListView.PinnedExpandableHeaderAdapter {
    /**
     * The grouped contacts are held by reference, so changes the caller makes to this list or its
     * groups show up when the list next redraws.
     */
    private List<SysSortContact> sysSortContacts;
    private LayoutInflater inflater;
    /**
     * May be null, in which case taps on child rows are ignored.
     */
    private OnContactClickListener onContactClickListener;

    public ContactMulitiSelectPinyinAdapter(Context context, List<SysSortContact> sysSortContacts, PinnedExpandableListView expandableListView,
                                            OnContactClickListener onContactClickListener) {
        super(context, expandableListView);
        this.inflater = LayoutInflater.from(context);
        this.sysSortContacts = sysSortContacts;
        this.onContactClickListener = onContactClickListener;
    }

    @Override
    public View getHeaderView() {
        // Inflates the same layout as group rows, so configurePinnedExpandableHeader can find the
        // name text view in the header.
        return LayoutInflater.from(mContext).inflate(R.layout.select_list_group_item,null);
    }

    @Override
    public int getGroupCount() {
        return sysSortContacts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sysSortContacts.get(groupPosition).getSysContactList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sysSortContacts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sysSortContacts.get(groupPosition).getSysContactList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only the position within the group, so rows in different groups can share
        // one id.
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.select_list_group_item, null);
            convertView.setClickable(true);
        }
        TextView groupNameTxt = (TextView) convertView.findViewById(R.id.select_list_group_item_name_tv);
        // Group rows show the pend key, while the pinned header shows the group name.
        groupNameTxt.setText(sysSortContacts.get(groupPosition).getPendKey());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.contact_muliti_select_item, null);
            // The click handler is attached once per inflated view, but views are recycled. So it
            // reads the positions from the tags set below when the tap happens, rather than
            // keeping the positions from the first bind.
            ViewUtils.obtainView(convertView, R.id.contact_muliti_select_item_view_id).setOnClickListener(new OnConvertViewClickListener(convertView, R.id.ab__id_adapter_group_position,R.id.ab__id_adapter_child_position) {
                @Override
                public void onClickCallBack(View convertView, int... requestIDs) {
                    if(onContactClickListener == null || !Utils.isLeast(requestIDs,2)){
                        return;
                    }
                    if (convertView.getId() == R.id.contact_muliti_select_item_view_id) {
                        onContactClickListener.onChildItemClick(requestIDs[0], requestIDs[1]);
                    }
                }
            });
        }
        // These tags must be reset on every bind, recycled views included, or a tap would report
        // the row this view showed before.
        convertView.setTag(R.id.ab__id_adapter_group_position, groupPosition);
        convertView.setTag(R.id.ab__id_adapter_child_position, childPosition);
        setViews(convertView, (SysContact) sysSortContacts.get(groupPosition).getSysContactList().get(childPosition));
        return convertView;
    }

    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha) {
        String groupData = sysSortContacts.get(groupPosition).getName();
        TextView nameTxt = (TextView) header.findViewById(R.id.select_list_group_item_name_tv);
        // Text is only set when the trimmed current text differs from the group name, which skips
        // redundant updates of the header.
        if (!nameTxt.getText().toString().trim().equals(groupData)) {
            nameTxt.setText(groupData);
        }
    }

    /**
     * 组子项类的显示处理
     *
     * @param view 子项视图
     * @param sysContact 联系人
     */
    private void setViews(View view, SysContact sysContact) {
        ImageView logoImg = (ImageView) ViewUtils.obtainView(view, R.id.contact_muliti_select_item_img_id);
        TextView nameTxt = (TextView) ViewUtils.obtainView(view, R.id.contact_muliti_select_item_name_txt_id);
        TextView phNmbrTxt = (TextView) ViewUtils.obtainView(view, R.id.contact_muliti_select_item_phone_number_txt_id);
        nameTxt.setText(sysContact.getContactName());
        phNmbrTxt.setText(sysContact.getPhoneNumber());
        // The selected flag only picks the icon at bind time. After a flag changes, the row must
        // be rebound for the icon to follow.
        if (sysContact.getIsSelected()) {
            logoImg.setBackgroundResource(R.drawable.ico_patient_select_b);
        } else {
            logoImg.setBackgroundResource(R.drawable.ico_patient_select);
        }
    }

    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // 2: 被推上去, 0: 不显示, 1: 显示
        if(childPosition == getChildrenCount(groupPosition) - 1){
            // Example: in a group of 3 children, child 2 is the last one and gives 2. A group with
            // no children also gives 2 for childPosition -1, since -1 equals 0 - 1.
            return 2;
        }

        // pinnedElv is not declared in this class and comes from the superclass.
        if(childPosition == -1 && !pinnedElv.isGroupExpanded(groupPosition)){
            return 0;
        }
        return 1;
    }

    /**
     * Receives the group and child positions of a tapped contact row.
     */
    public interface OnContactClickListener{
        void onChildItemClick(int groupPosition, int childPosition);
    }
}
