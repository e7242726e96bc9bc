/*
 * Builds the group and child rows of an expandable list through render objects. For a new row
 * view, the subclass picks a render for that position; the render is stored as the view's tag and
 * its listeners are wired once. On every call, the row's positions are written into keyed tags
 * before the render fills in data, so click listeners can read the positions the view shows now,
 * even after the list has reused it for another row.
 */
package com.landelin.hippo.controls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.landelin.hippo.R;

/**
 * Expandable adapter whose rows are made by renders, one render per row view (kept as its tag),
 * chosen by row type. Each row carries its group and child position as the tags
 * ab__id_adapter_group_position and ab__id_adapter_child_position.
 */
public abstract class BaseExpandTypeAdapter extends ABaseExpandableListAdapter {

    public BaseExpandTypeAdapter(AbsListView listView) {
        super(listView);
    }

    public abstract ExpandChildAdapterTypeRender getChildAdapterTypeRender(int groupPosition, int childPosition);

    public abstract ExpandGroupAdapterTypeRender getGroupAdapterTypeRender(int groupPosition);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandGroupAdapterTypeRender render;
        // For a new view, the render chosen here stays bound to the view for its lifetime, so
        // fitEvents runs once per view, not once per bind.
        if (convertView == null) {
            render = getGroupAdapterTypeRender(groupPosition);
            convertView = render.getConvertView();
            // The unkeyed tag holds the render. Positions go into keyed tags, which do not
            // overwrite it.
            convertView.setTag(render);
            render.fitEvents();
        } else {
            // A recycled view keeps its stored render. The render is not chosen again for this
            // position, so it must be able to show whatever group the list hands this view.
            render = (ExpandGroupAdapterTypeRender) convertView.getTag();
        }
        // Written on every bind, before fitDatas, so listeners reading this tag see the position
        // now shown.
        convertView.setTag(R.id.ab__id_adapter_group_position, groupPosition);
        render.fitDatas(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandChildAdapterTypeRender render;
        if (convertView == null) {
            render = getChildAdapterTypeRender(groupPosition, childPosition);
            convertView = render.getConvertView();
            convertView.setTag(render);
            render.fitEvents();
        } else {
            // Same reuse rule as for groups: the stored render must suit whatever child this
            // recycled view now shows.
            render = (ExpandChildAdapterTypeRender) convertView.getTag();
        }
        convertView.setTag(R.id.ab__id_adapter_group_position, groupPosition);
        // Both positions are refreshed on each bind, because a recycled child view may move to
        // another group as well as to another child.
        convertView.setTag(R.id.ab__id_adapter_child_position, childPosition);
        render.fitDatas(groupPosition, childPosition);
        return convertView;
    }
}
