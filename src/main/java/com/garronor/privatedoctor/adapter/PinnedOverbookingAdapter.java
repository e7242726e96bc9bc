/*
 * Feeds a pinned-header expandable list of schedule events grouped by key. Each group position is
 * first turned into a key through groupKeyMapper, and that key then looks up the event list in
 * groups. Both maps come from the caller and are held as references. The caller must therefore map
 * every position from 0 to groups.size()-1 to a key present in groups. Group rows and the pinned
 * header show the date of the group's first event. Child rows show the patient's avatar, name with
 * part of day, and remark.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.PdUtil;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.ViewUtils;
import com.landelin.hippo.view.PinnedBaseExpandableAdapter;
import com.landelin.hippo.view.PinnedExpandableListView;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PinnedOverbookingAdapter extends PinnedBaseExpandableAdapter {

    public static final String TAG = "PinnedOverbookingAdapter";
    //按分组键存放的日程事件
    private LinkedHashMap<String, List<ScheduleEvent>> groups;
    // 从adapter的group position映射到map的key的map
    private HashMap<Integer, String> groupKeyMapper;

    public PinnedOverbookingAdapter(Context context, LinkedHashMap<String, List<ScheduleEvent>> map, HashMap<Integer, String> keyMap, PinnedExpandableListView view) {
        super(context, view);
        groups = map;
        groupKeyMapper = keyMap;
    }

    @Override  
    public int getGroupCount() {
        return groups.size();
    }

    @Override  
    public int getChildrenCount(int groupPosition) {
        // getChildrenCount, getGroup and getChild all share this two-step lookup from position to
        // key to list.
        return groups.get(groupKeyMapper.get(groupPosition)).size();
    }

    @Override  
    public Object getGroup(int groupPosition) {
        return groups.get(groupKeyMapper.get(groupPosition));
    }

    @Override  
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupKeyMapper.get(groupPosition)).get(childPosition);
    }

    @Override  
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override  
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override  
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_event_overbooking_list_group_item, null);
        }
        // Only element 0 of the group drives the header date, so every group list must hold at
        // least one event.
        ScheduleEvent event = groups.get(groupKeyMapper.get(groupPosition)).get(0);
        TextView dateTv = ViewUtils.obtainView(convertView, R.id.schedule_event_overbooking_list_group_item_date_tv);


        // getEventDate is treated as epoch milliseconds and rendered with PdUtil.formatNYR.
        dateTv.setText(PdUtil.formatNYR.format(new Date(event.getEventDate())));
        return convertView;
    }

    @Override  
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.schedule_event_overbooking_list_child_item, null);
        }

        ImageView headIv = ViewUtils.obtainView(convertView, R.id.schedule_event_overbooking_list_child_item_head_iv);
        TextView nameTv = ViewUtils.obtainView(convertView, R.id.schedule_event_overbooking_list_child_item_name_tv);
        TextView remarkTv = ViewUtils.obtainView(convertView, R.id.schedule_event_overbooking_list_child_item_remark_tv);

        ScheduleEvent event = (ScheduleEvent) getChild(groupPosition, childPosition);
        if (event != null) {
            Patient patient = event.getPatient();
            if (patient != null) {
                // With no thumbnail any pending load is cancelled and the default image is shown.
                if (!ValueUtils.isEmpty(patient.getThumbnail())) {
                    // The thumbnail URL is converted to its small-size form and fitted to the
                    // ImageView, with the default head shown while loading.
                    Picasso.with(mContext)
                            .load(NetworkUtils.forSmallSize(patient.getThumbnail()))
                            .fit()
                            .placeholder(R.drawable.default_head)
                            .into(headIv);
                } else {
                    Picasso.with(mContext).cancelRequest(headIv);
                    headIv.setImageResource(R.drawable.default_head);
                }
                // The text reads as the display name followed by the part of day in parentheses,
                // as in "Name (x)". Here x comes from
                // PdUtil.getPartOfDayString(event.getTimeType()).
                nameTv.setText(String.format("%s (%s)", patient.getDisplayName(), PdUtil.getPartOfDayString(event.getTimeType())));
            }
            String remark = event.getRemarks();
            // Visibility is set in both branches because the row view may be reused. A non-empty
            // remark "late", for example, is shown as "[late]".
            if (ValueUtils.isEmpty(remark)) {
                remarkTv.setVisibility(View.GONE);
            } else {
                remarkTv.setVisibility(View.VISIBLE);
                remarkTv.setText("[" + remark + "]");
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView() {
        // The pinned header inflates the same layout as group rows, so
        // configurePinnedExpandableHeader can find the same date TextView in it.
        return LayoutInflater.from(mContext).inflate(R.layout.schedule_event_overbooking_list_group_item, null);
    }

    @Override
    public void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha) {
        // This repeats getGroupView's lookup for the group currently pinned at the top.
        // childPosition and alpha are not used.
        ScheduleEvent event = groups.get(groupKeyMapper.get(groupPosition)).get(0);
        TextView dateTv = ViewUtils.obtainView(header, R.id.schedule_event_overbooking_list_group_item_date_tv);

        dateTv.setText(PdUtil.formatNYR.format(new Date(event.getEventDate())));
    }
}
