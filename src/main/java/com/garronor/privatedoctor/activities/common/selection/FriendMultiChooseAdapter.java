/*
 * Expandable list adapter for picking friends and group chats from groups headed by a name. Each
 * child is either a Friend, shown by MultiFriendChooseItemView, or a GroupChatViewModel, shown as
 * a CheckedTextView. idOf maps both kinds to a numeric id, used for child ids, selection export
 * and updateChildSelect. In multi mode a row tap runs toggle, which consults the listener,
 * refreshes the list and notifies both listeners. In single mode rows are left unclickable so the
 * host list's own child click applies.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.landelin.hippo.ui.controls.select.MultiChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends by first letter, each with a check box; a tap checks or unchecks the friend unless
 * {@link OnItemCheckedChangeListener#onPreCheckedChange()} vetoes a new check. In single mode the
 * list's own child click chooses, and no check box shows.
 */
public class FriendMultiChooseAdapter extends MultiChooseAdapter<FriendChildChooseOption, String, FriendGroupChooseOption> {

    /**
     * Two-step hook for the host: onPreCheckedChange can veto a new check, and onCheckedChange
     * reports each check or uncheck that goes through.
     */
    public interface OnItemCheckedChangeListener {
        /**
         * @return true to block the check about to be made
         */
        boolean onPreCheckedChange();

        void onCheckedChange(Friend chooseOption, boolean isChecked);
    }

    private final Context mContext;
    private final OnItemCheckedChangeListener mListener;
    private final boolean mIsSingle;

    /**
     * @param isDept whether the friends are the department's members; they show the same way
     */
    public FriendMultiChooseAdapter(Context context, OnItemCheckedChangeListener listener, boolean isSingle, boolean isDept) {
        super(new ArrayList<FriendGroupChooseOption>());
        mContext = context;
        mListener = listener;
        mIsSingle = isSingle;
    }

    /**
     * The id of a child: a friend's login id or a group chat's id.
     */
    private static long idOf(FriendChildChooseOption child) {
        Object data = child.getData();
        // Anything that is not a Friend is cast to GroupChatViewModel, so any other data type
        // throws ClassCastException.
        return data instanceof Friend ? ((Friend) data).getLoginId() : ((GroupChatViewModel) data).getId();
    }

    /**
     * The ids of the checked friends and group chats.
     */
    public List<Long> getSelectedIdList() {
        // Friend login ids and group chat ids are mixed in one list, in group order and then child
        // order.
        List<Long> ids = new ArrayList<>();
        for (FriendChooseActivity.SelectedItem item : getSelectedItemList()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * The checked friends and group chats, with their types.
     */
    public List<FriendChooseActivity.SelectedItem> getSelectedItemList() {
        List<FriendChooseActivity.SelectedItem> items = new ArrayList<>();
        for (FriendGroupChooseOption group : getGroupOptionList()) {
            for (FriendChildChooseOption child : group.getItemList()) {
                // Each checked child, friend or group chat, is reported with its type so the two
                // kinds of id can be told apart.
                if (child.isChecked()) {
                    items.add(new FriendChooseActivity.SelectedItem(idOf(child), child.getType()));
                }
            }
        }
        return items;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return idOf(getChild(groupPosition, childPosition));
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getType();
    }

    @Override
    public int getChildTypeCount() {
        // One view type per Type value; the values getChildType returns must stay below this count
        // for view recycling.
        return FriendChildChooseOption.Type.values().length;
    }

    /**
     * Checks exactly the friends whose login ids are given.
     */
    public void updateChildSelect(List<Long> selectIdList) {
        for (FriendGroupChooseOption group : getGroupOptionList()) {
            for (FriendChildChooseOption child : group.getItemList()) {
                // Disabled children keep their state. Example: ids [5] with enabled friends 5 and
                // 7 checks 5 and unchecks 7. A group chat whose id is 5 is checked as well.
                if (child.isEnable()) {
                    child.setChecked(selectIdList.contains(idOf(child)));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // Padding values are raw pixels.
        view.setPadding(24, 8, 24, 8);
        view.setText(getGroup(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FriendChildChooseOption option = getChild(groupPosition, childPosition);
        View view;
        if (option.getData() instanceof Friend) {
            MultiFriendChooseItemView itemView = convertView instanceof MultiFriendChooseItemView
                    ? (MultiFriendChooseItemView) convertView : new MultiFriendChooseItemView(mContext);
            itemView.fillData(option);
            if (mIsSingle) {
                itemView.findViewById(com.garronor.privatedoctor.R.id.chk_friend).setVisibility(View.GONE);
            }
            view = itemView;
        } else {
            CheckedTextView textView = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(mContext);
            textView.setPadding(24, 24, 24, 24);
            textView.setText(((GroupChatViewModel) option.getData()).getName());
            textView.setChecked(option.isChecked());
            view = textView;
        }
        if (mIsSingle) {
            // Clearing the listener and clickability leaves the tap to the list's own child click.
            // The listener is reset on every bind because recycled views keep their old one.
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(option);
                }
            });
        }
        return view;
    }

    private void toggle(FriendChildChooseOption option) {
        if (!option.isEnable()) {
            return;
        }
        boolean checked = !option.isChecked();
        option.setChecked(checked);
        // The option is already checked when onPreCheckedChange runs, so anything the listener
        // reads from this adapter counts it. A veto undoes the check and skips the refresh and
        // both callbacks. Unchecking is never vetoed.
        if (checked && mListener != null && mListener.onPreCheckedChange()) {
            option.setChecked(false);
            return;
        }
        notifyDataSetChanged();
        if (mListener != null) {
            // Group chats report null instead of a Friend.
            mListener.onCheckedChange(option.getData() instanceof Friend ? (Friend) option.getData() : null, checked);
        }
        if (getCheckStatusChangeListener() != null) {
            getCheckStatusChangeListener().onCheckStatusChange();
        }
    }
}
