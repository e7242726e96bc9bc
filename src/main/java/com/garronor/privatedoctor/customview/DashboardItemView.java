/*
 * Builds its two centred text views in code: a large dark one for the figure above a small grey
 * one for the name. setData() shows a dashboard's own value and name. bindDashboard() shows the
 * value under a name the caller chooses. A null dashboard clears the figure rather than failing.
 */
package com.garronor.privatedoctor.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Dashboard;

/** One cell of the work site dashboard: a figure with its name under it. */
public class DashboardItemView extends LinearLayout {

    private final TextView mValueView;
    private final TextView mNameView;

    public DashboardItemView(Context context) {
        // Delegates so that views made in code and views inflated from a layout get the same
        // children.
        this(context, null);
    }

    public DashboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mValueView = text(18, Color.parseColor("#333333"));
        mNameView = text(12, Color.parseColor("#999999"));
        addView(mValueView);
        addView(mNameView);
    }

    public void setData(Dashboard dashboard) {
        bindDashboard(dashboard, dashboard != null ? dashboard.getName() : null);
    }

    public void bindDashboard(Dashboard dashboard, String name) {
        mValueView.setText(dashboard != null ? dashboard.getValue() : null);
        mNameView.setText(name);
    }

    /**
     * The size is in sp, so it follows the user's font scale.
     */
    private TextView text(int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
