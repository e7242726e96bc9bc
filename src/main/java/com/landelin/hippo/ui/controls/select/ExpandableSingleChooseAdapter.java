/*
 * Expandable list adapter over a list of ChooseOptions: each option is a group row showing its
 * name, and that option's children are the group's child rows. A child row uses one of two
 * layouts, chosen by getItemType: the parent layout for options that have children and the child
 * layout for leaves. getChildType and getChildTypeCount make the list recycle a view only for a
 * row of the same kind.
 */
package com.landelin.hippo.ui.controls.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.landelin.hippo.R;

import java.util.List;

public class ExpandableSingleChooseAdapter<T extends ChooseOption> extends
    BaseExpandableListAdapter {

  private LayoutInflater mInflater;

  /**
   * The list is kept by reference, so each call reads the caller's current contents.
   */
  private List<T> mChooseOptionList;

  public ExpandableSingleChooseAdapter(Context context, List<T> chooseOptionList) {
    this.mChooseOptionList = chooseOptionList;
    this.mInflater = LayoutInflater.from(context);
  }

  @Override
  public int getGroupCount() {
    return mChooseOptionList.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return mChooseOptionList.get(groupPosition).getItemCount();
  }

  @Override
  public Object getGroup(int groupPosition) {
    // Returns the group's name string, not the option itself.
    return mChooseOptionList.get(groupPosition).getName();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return mChooseOptionList.get(groupPosition).getItem(childPosition);
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    // Group rows are recycled, and a view is inflated only when no convertView is offered.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.select_list_group_item, null);
    }
    ((TextView) convertView.findViewById(R.id.select_list_group_item_name_tv))
        .setText(mChooseOptionList.get(groupPosition).getName());
    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                           View convertView, ViewGroup parent) {
    ChooseOption item = mChooseOptionList.get(groupPosition).getItem(childPosition);
    if (convertView == null) {
      // A new view is inflated from the layout that matches the item's type, and a recycled view
      // already matches because getChildType separates the two kinds. Both layouts must contain
      // form_single_choose_lv_text_tv, since the text is set the same way for either.
      switch (item.getItemType()) {
        case ChooseOption.TYPE_PARENT_ITEM:
          convertView = mInflater.inflate(R.layout.form_single_choose_parent_item, null);
          break;
        case ChooseOption.TYPE_CHILD_ITEM:
          convertView = mInflater.inflate(R.layout.form_single_choose_child_item, null);
          break;
        default:
          break;
      }
    }
    ((TextView) convertView.findViewById(R.id.form_single_choose_lv_text_tv))
        .setText(item.getName());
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
  public int getChildType(int groupPosition, int childPosition) {
    return mChooseOptionList.get(groupPosition).getItem(childPosition).getItemType();
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // The child id is the position within its group, so the same ids repeat across groups. Group
    // ids are likewise positions.
    return childPosition;
  }

  @Override
  public int getChildTypeCount() {
    // The two types are TYPE_PARENT_ITEM (0) and TYPE_CHILD_ITEM (1), which are the only values
    // getChildType returns.
    return 2;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }
}
