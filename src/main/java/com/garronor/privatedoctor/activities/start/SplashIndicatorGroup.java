/*
 * Shows one indicator button per ViewPager page and keeps the button for the current page checked.
 * After setup attaches it to a pager, page selections check the matching button. Adapter swaps and
 * data set changes reach the shared IndicatorObserver, which reads the adapter count and current
 * item and rebuilds the indicators. Buttons are reused: surplus ones are hidden rather than
 * removed.
 */
package com.garronor.privatedoctor.activities.start;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

/**
 * 欢迎指示器
 */
public class SplashIndicatorGroup extends RadioGroup implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    /**
     * Static, so all instances share it; each constructor overwrites it with Utils.dip2px(context,
     * 7), which then sets the size and margins of new buttons.
     */
    private static int DP_SEVEN = 14;
    private ViewPager mViewPager;
    private IndicatorObserver mObserver;

    public SplashIndicatorGroup(Context context) {
        super(context);
        DP_SEVEN = Utils.dip2px(context,7);
        mObserver = new IndicatorObserver();
    }

    public SplashIndicatorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        DP_SEVEN = Utils.dip2px(context,7);
        mObserver = new IndicatorObserver();
    }

    /**
     * Must run before the observer fires, since IndicatorObserver reads mViewPager; the closing
     * onChanged call builds indicators for an adapter already present, or hides them all when
     * there is none.
     */
    public void setup(ViewPager viewPager)
    {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mViewPager.addOnAdapterChangeListener(this);
        if(mViewPager.getAdapter() != null)
        {
            mViewPager.getAdapter().registerDataSetObserver(mObserver);
        }
        mObserver.onChanged();
    }

    /**
     * Grows the child list to count but only hides surplus buttons, then shows the first count;
     * for example 5 existing buttons and a count of 3 leave buttons 3 and 4 GONE and 0 to 2
     * VISIBLE before position is checked.
     */
    private void requestIndicators(int count, int position)
    {
        if(getChildCount() < count)
        {
            for(int loop=getChildCount(), len = count; loop < len; loop++)
            {
                addView(getNewRadioButton());
            }
        }else if(getChildCount() > count)
        {
            for(int loop=getChildCount()-1; loop>=count; loop--)
            {
                getChildAt(loop).setVisibility(GONE);
            }
        }
        for(int loop = count-1; loop>=0; loop--)
        {
            getChildAt(loop).setVisibility(VISIBLE);
        }
        onPageSelected(position);
    }

    private RadioButton getNewRadioButton()
    {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setButtonDrawable(new ColorDrawable(0));
        radioButton.setBackgroundResource(R.drawable.selector_circle_indicator_guide);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DP_SEVEN, DP_SEVEN);
        params.setMargins(DP_SEVEN, 0, 0, DP_SEVEN);
        radioButton.setLayoutParams(params);
        return radioButton;
    }

    @Override
    public void onPageSelected(int position) {
        if(getChildCount() > position)
        {
            clearCheck();
            ((RadioButton)getChildAt(position)).setChecked(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Moves the observer from the old adapter to the new one so later count changes come from the
     * current adapter, then rebuilds at once.
     */
    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        if(oldAdapter != null)
        {
            oldAdapter.unregisterDataSetObserver(mObserver);
        }
        if(newAdapter != null)
        {
            newAdapter.registerDataSetObserver(mObserver);
        }
        mObserver.onChanged();
    }

    /**
     * 数据集改变监控器
     */
    private class IndicatorObserver extends DataSetObserver
    {
        @Override
        public void onChanged() {
            PagerAdapter adapter = mViewPager.getAdapter();
            int count = adapter != null ? adapter.getCount() : 0;
            requestIndicators(count, mViewPager.getCurrentItem());
        }
    }
}
