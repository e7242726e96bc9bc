/*
 * Lists plain names in a ListView and reports taps by position. The constructor registers the
 * adapter as the list's item click listener but does not set it as the list's adapter; that is
 * left to the caller, as is setting the listener that receives the taps.
 */
package com.garronor.privatedoctor.activities.referral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garronor.privatedoctor.activities.referral.listener.OnReferralSelectSectionProvinceListItemListener;

import java.util.List;

/**
 * 科室（省份）名称列表；点击一项时把位置交给监听者
 */
public class ReferralSelectSetionProvinceListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    /**
     * The caller's list is kept as given, not copied, so changes to it show once the adapter is
     * notified.
     */
    private List<String> names;
    private OnReferralSelectSectionProvinceListItemListener listener;

    public ReferralSelectSetionProvinceListAdapter(ListView listView, Context context, List<String> names) {
        this.context = context;
        this.names = names;
        listView.setOnItemClickListener(this);
    }

    public void setOnReferralSelectSectionProvinceListItemListener(OnReferralSelectSectionProvinceListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the root of simple_list_item_1 is a TextView,
        // which makes the cast below hold.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(names.get(position));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps made before a listener is set are ignored.
        if (listener != null) {
            listener.onSelectionSectionProvinceItemClick(position);
        }
    }
}
