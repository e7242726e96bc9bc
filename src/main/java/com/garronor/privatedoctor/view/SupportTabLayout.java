/*
 * A tab strip driven by a ViewPager: a FrameLayout that stacks an indicator view under a
 * horizontal row of equal-weight tabs, one tab per adapter page. setup subscribes to adapter and
 * scroll events and runs onAdapter, which adds or removes tabs to match the page count, styles the
 * indicator, and sets each tab's title and position tag. Tapping a tab reads that tag and moves
 * the pager, and scrolling slides the indicator by whole tab widths. Subclasses can override the
 * create, setup and assemble hooks to change the indicator and tab views.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class SupportTabLayout extends FrameLayout implements ViewPager.OnAdapterChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    protected View mIndicatorView;
    protected LinearLayout mContentLayout;

    /**
     * Page count of the current adapter, 0 when there is none; adjustContent and onMeasure size
     * the strip to it.
     */
    protected int mPageCount;

    private ViewPager mViewPager;

    public SupportTabLayout(Context context) {
        this(context, null, 0);
    }

    public SupportTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * The indicator is added first so the FrameLayout draws it beneath the tab row.
     */
    public void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        mIndicatorView = createIndicatorView();
        addView(mIndicatorView);

        mContentLayout = new ContentLayout(context);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContentLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Once pages exist, the indicator takes the measured width of the first tab, since
        // ContentLayout weights all tabs equally.
        if(mIndicatorView != null && mPageCount > 0){
            ViewGroup.LayoutParams layoutParams = mIndicatorView.getLayoutParams();
            if (layoutParams == null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.width = mContentLayout.getChildAt(0).getMeasuredWidth();
            mIndicatorView.setLayoutParams(layoutParams);
        }
    }

    public View createIndicatorView(){
        return new View(getContext());
    }

    public View createTabView(){
        TextView textView = new TextView(getContext());
        return textView;
    }

    /**
     * The default indicator is a plain white view; override this to style it differently.
     */
    public void setupIndicatorView(View view){
        view.setBackgroundColor(Color.WHITE);
    }

    /**
     * Gives each tab an equal share of the row's measured width at full height, then tags and
     * titles it; e.g. a 900-pixel row with 3 tabs gives each tab 300 pixels.
     */
    public void setupTabs(@Nullable PagerAdapter pagerAdapter){
        if(pagerAdapter == null)
            return;

        int childCount = mContentLayout.getChildCount();
        // An adapter without pages leaves no tabs to lay out
        if (childCount == 0)
            return;
        int width = mContentLayout.getMeasuredWidth()/childCount;
        View child;
        for (int i=0; i<childCount; i++){
            child = mContentLayout.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams == null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            child.setLayoutParams(layoutParams);
            assembleTab(child, i, pagerAdapter.getPageTitle(i));
        }
    }

    /**
     * The position is stored as a tag under the tv_position id so onClick can map a tapped tab
     * back to its page; only TextView tabs receive the title.
     */
    public void assembleTab(View containerView, int postion, CharSequence title){
        containerView.setTag(R.id.tv_position, Integer.valueOf(postion));
        if (containerView instanceof TextView) {
            ((TextView) containerView).setText(title);
        }
    }

    /**
     * The pager's current adapter is applied straight away, because the adapter-change listener
     * fires only on later changes.
     */
    public void setup(ViewPager viewPager){
        this.mViewPager = viewPager;
        viewPager.addOnAdapterChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        onAdapter(viewPager.getAdapter());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicatorView != null){
            // E.g. halfway from page 1 to page 2 with a 300-pixel indicator gives (1 + 0.5) × 300
            // = 450 pixels.
            mIndicatorView.setTranslationX((position+positionOffset)*mIndicatorView.getWidth());
        }
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        onAdapter(newAdapter);
    }

    /**
     * The tab count is fixed first so that setupTabs walks exactly one tab view per page.
     */
    public void onAdapter(@Nullable PagerAdapter newAdapter){
        if (newAdapter != null){
            mPageCount = newAdapter.getCount();
        }else{
            mPageCount = 0;
        }
        adjustContent();
        setupIndicatorView(mIndicatorView);
        setupTabs(newAdapter);
    }

    /**
     * Surplus tabs are removed from the front and missing ones are appended; e.g. 5 tabs for 3
     * pages drops the first 2, and 1 tab for 3 pages adds 2 new clickable tabs. setupTabs rewrites
     * every tag afterwards, so the shift leaves no stale positions.
     */
    public void adjustContent(){
        int count = mContentLayout.getChildCount();
        if (count > mPageCount){
            for (int i=count-mPageCount; i>0; i--){
                mContentLayout.removeViewAt(0);
            }
        }
        count = mContentLayout.getChildCount();
        if (count < mPageCount){
            for (int i=mPageCount-count; i>0; i--){
                View child = createTabView();
                child.setOnClickListener(this);
                mContentLayout.addView(child);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Returns null for any position past the last tab.
     */
    @Nullable
    public View getTabView(int position){
        if (position < mContentLayout.getChildCount()){
            return mContentLayout.getChildAt(position);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Views without the tag, and taps before setup, are ignored.
        Integer position = (Integer) v.getTag(R.id.tv_position);
        if (position != null && mViewPager != null){
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Sets every child's weight to 1 just before each measure pass, so the row splits its width
     * evenly among the tabs.
     */
    public static class ContentLayout extends LinearLayout {

        public ContentLayout(Context context) {
            super(context);
        }

        public ContentLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int orientation = getOrientation();
            final int count = getChildCount();
            LayoutParams layoutParams;
            for (int i=0; i<count; i++){
                layoutParams = (LayoutParams) getChildAt(i).getLayoutParams();
                if (layoutParams == null){
                    layoutParams = new LayoutParams(orientation == HORIZONTAL ? 0 : LayoutParams.WRAP_CONTENT, orientation == VERTICAL ? 0 : LayoutParams.WRAP_CONTENT);
                }
                layoutParams.weight = 1;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
