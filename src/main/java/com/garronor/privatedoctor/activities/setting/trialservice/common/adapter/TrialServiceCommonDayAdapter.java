/*
 * Backs a single-choice ListView with the given integer list. It asks the listener for each row's
 * text and checks the row whose value equals the listener's current selection. The list is kept by
 * reference, so changes made by the owner show after a refresh.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * 选项列表：显示内容由监听者给出，与当前选中值相等的一项打勾
 */
public class TrialServiceCommonDayAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> options;
    private OnTrialServiceCommonDayListener listener;

    public TrialServiceCommonDayAdapter(Context context, List<Integer> options) {
        this.context = context;
        this.options = options;
    }

    public void setOnTrialServiceCommonDayListener(OnTrialServiceCommonDayListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Integer getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows use the platform single-choice layout, whose root is a CheckedTextView, and the
            // cast below depends on that.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        // The listener must be set before the list is shown, because getView calls it for every
        // row.
        textView.setText(listener.getDisplayContent(position));
        // The Integer is unboxed and compared with an int, so equal values match by value.
        textView.setChecked(options.get(position) == listener.getSelectedTrailServiceDay());
        return convertView;
    }

    public interface OnTrialServiceCommonDayListener {
        int getSelectedTrailServiceDay();

        String getDisplayContent(int position);
    }
}
