/*
 * Groups contacts under pinyin keys for an expandable list with a pinned header. The constructor
 * feeds the given items into an AssortPinyinList, whose hash list maps each key to a value list,
 * and sort() orders the keys and then each key's values. All group and child lookups index into
 * that hash list, so groups follow key order and children follow the sorted order. The
 * pinned-header callbacks report a header state per scroll position and relabel the floating
 * header with the current group's first character. A map keeps a click status per group.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.contactview.pinyin.AssortPinyinList;
import com.garronor.privatedoctor.entities.SysContact;
import com.landelin.hippo.controls.collection.PinyinKeySortable;
import com.landelin.hippo.utils.collection.LanguageComparator_CN;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 系统选择联系人
 */
public class ContactPinyinAdapter<T extends PinyinKeySortable> extends PinnedBaseExpandableAdapter implements PinnedExpandableListView.PinnedExpandableHeaderAdapter {

	private List<T> list;

    private LayoutInflater inflater;
    /**
     * Holds the grouped data for the adapter's lifetime; the constructor's list is read only once,
     * in sort(), so later changes to that list are not reflected here.
     */
    private AssortPinyinList<T> assort = new AssortPinyinList<T>();
    private LanguageComparator_CN_Object<T> cnObjSort = new LanguageComparator_CN_Object<T>();
    private LanguageComparator_CN cnSort = new LanguageComparator_CN();

    private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();    //组点击状态map

    public ContactPinyinAdapter(Context context, List<T> list, PinnedExpandableListView elv) {
        super(context, elv);
        inflater = LayoutInflater.from(context);
        this.list = list;
        sort();
	}

    /**
     * 排序
     */
    private void sort() {
        // Each item goes into the hash list, which files it under its key; nothing is ordered yet.
        for (T item : list) {
            assort.getHashList().add(item);
        }
        // Keys are sorted first so group positions follow the comparator, then each group's item
        // list is sorted in place.
        assort.getHashList().sortKeyComparator(cnSort);
        int size = assort.getHashList().size();
        for (int i = 0; i < size; i++) {
            List<T> itemList = assort.getHashList().getValueListIndex(i);
            Collections.sort(itemList, cnObjSort);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return assort.getHashList().getValueIndex(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return assort.getHashList().getValueListIndex(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return assort.getHashList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_list_child_item, null);
        }
        // The cast requires every child to be a SysContact, even though T itself only has to be
        // PinyinKeySortable.
        SysContact item = (SysContact) assort.getHashList().getValueIndex(groupPosition, childPosition);
         ((TextView) convertView.findViewById(R.id.contact_list_child_item_name_tv)).setText(item.getContactName());
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_list_group_item, null);
            // A clickable row consumes its own taps, so they do not reach the list as group
            // clicks.
            convertView.setClickable(true);
        }
        TextView tv = ((TextView) convertView.findViewById(R.id.select_list_group_item_name_tv));
        // The header shows only the first character of the key's string form.
        tv.setText(StringUtils.getFirstChar(assort.getHashList().getKeyIndex(groupPosition).toString()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(mContext).inflate(R.layout.select_list_group_item, null);
    }

    public AssortPinyinList getAssort() {
        return assort;
    }

    @Override
    public int getPinnedExpandableHeaderState(int groupPosition, int childPosition) {
        // 判断是否已经最后一个child，如果是则headerview需要添加上移动效果
        int childCount = getChildrenCount(groupPosition);
        // A childPosition of -1 marks the group row itself. For a group with 3 children, child 2
        // returns 2, the row of a collapsed group returns 0, and child 0 returns 1.
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !pinnedElv.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configurePinnedExpandableHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        // Negative positions are clamped to 0, so the header then shows the first group's label.
        groupPosition = groupPosition < 0 ? 0 : groupPosition;
        String groupData = StringUtils.getFirstChar(assort.getHashList().getKeyIndex(groupPosition).toString());
        TextView tv = (TextView) headerView.findViewById(R.id.select_list_group_item_name_tv);
        // Text is set only when it differs, which skips redundant setText calls on repeated scroll
        // callbacks.
        if (!tv.getText().toString().trim().equals(groupData)) {
            tv.setText(groupData);
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // A group that was never given a status reports 0.
        if (groupStatusMap.containsKey(groupPosition)) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }
}
