/*
 * Builds a header from a layout holding a ViewPager and a CircleIndicator, with the pager backed
 * by a YFViewPagerAdapter. Every constructor runs initialize, so the adapter exists before any
 * call to update. Callers replace the shown images through update. The indicator is tied to the
 * pager for page changes, and it is also registered on the adapter so it hears data-set changes.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.ui.drug.view.image.YFViewPagerAdapter;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class YFDrugDetailHeader extends FrameLayout {

    private YFViewPagerAdapter viewPagerAdapter;

    public YFDrugDetailHeader(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public YFDrugDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public YFDrugDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YFDrugDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * The strings go unchanged to the adapter; this view does no refreshing of its own.
     */
    public void update(List<String> drawables) {
        viewPagerAdapter.setDrawables(drawables);
    }

    private void initialize(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this FrameLayout itself, so the lookups below
        // search the freshly added children.
        View inflate = layoutInflater.inflate(R.layout.yf_layout_drug_detail_head, this, true);

        CircleIndicator indicator = (CircleIndicator) inflate.findViewById(R.id.yf_indicator);
        ViewPager yf_view_pager = (ViewPager) inflate.findViewById(R.id.yf_view_pager);

        viewPagerAdapter = new YFViewPagerAdapter();
        yf_view_pager.setAdapter(viewPagerAdapter);
        indicator.setViewPager(yf_view_pager);
        // Registering the indicator's observer makes it hear the adapter's data-set notifications,
        // not only the pager's page changes.
        viewPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
    }
}
