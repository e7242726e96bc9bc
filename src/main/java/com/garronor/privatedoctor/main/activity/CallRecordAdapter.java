/*
 * Backs the free-call record list with one stock two-line Android row per PhoneCallRecord, showing
 * the name above the phone. A tap on a row reports that row's position to the RecordClickListener
 * the host passed in. The host then looks up the record again through getData().
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of {@link PhoneCallRecordActivity}: a contact's name and phone; a tap reports the
 * adapter position.
 */
class CallRecordAdapter extends BaseAdapter {

    interface RecordClickListener {
        void onRecordClick(int position);
    }

    private final Context context;
    private final RecordClickListener listener;
    /**
     * Starts empty so getCount works before the first setData. setData keeps the caller's list as
     * it is rather than copying it.
     */
    private List<PhoneCallRecord> data = new ArrayList<>();

    CallRecordAdapter(Context context, RecordClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void setData(List<PhoneCallRecord> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    List<PhoneCallRecord> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they change whenever setData swaps the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated. Text and click listener are set on every call, so a recycled
        // row never keeps its old record.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PhoneCallRecord record = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(record.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(record.getPhone());
        // The captured position is the one this bind was made for. Rebinding a recycled row
        // replaces the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecordClick(position);
            }
        });
        return convertView;
    }
}
