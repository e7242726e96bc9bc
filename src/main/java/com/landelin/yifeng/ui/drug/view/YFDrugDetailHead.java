/*
 * Shows a drug's images as a swipeable pager with a dot indicator, inflated into this frame by
 * every constructor. The adapter receives the URL list, and the indicator both follows the pager
 * and observes the adapter, so its dots are redrawn when update supplies new URLs.
 */
package com.landelin.yifeng.ui.drug.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.ui.drug.view.image.YFViewPagerAdapter;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class YFDrugDetailHead extends FrameLayout {

    private YFViewPagerAdapter adapter;
    private List<String> urls;

    public YFDrugDetailHead(Context context) {
        super(context);
        // Created before initialize, which hands this list to the adapter.
        urls = new ArrayList<>();
        initialize(context);
    }

    public YFDrugDetailHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        urls = new ArrayList<>();
        initialize(context);
    }

    public YFDrugDetailHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        urls = new ArrayList<>();
        initialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YFDrugDetailHead(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        urls = new ArrayList<>();
        initialize(context);
    }

    /**
     * A null or empty list is ignored, so the previous images stay; otherwise the given list
     * itself is passed on and the adapter is told to redraw.
     */
    public void update(List<String> urls) {
        if (!ValueUtils.isEmpty(urls)) {
            this.urls = urls;
            adapter.setDrawables(this.urls);
            adapter.notifyDataSetChanged();
        }
    }

    private void initialize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.yf_layout_drug_detail_head, this);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.yf_view_pager);
        adapter = new YFViewPagerAdapter();
        adapter.setDrawables(urls);
        viewPager.setAdapter(adapter);

        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.yf_indicator);
        indicator.setViewPager(viewPager);
        // Lets the indicator recount its dots each time update notifies the adapter.
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
    }
}
