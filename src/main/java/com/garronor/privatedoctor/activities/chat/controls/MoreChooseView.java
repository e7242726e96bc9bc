/*
 * Shows a paged grid of InputMoreItem entries with page indicator dots, using the same
 * chat_input_extra layout as the emoticon picker. setInputMoreItem copies the items and rebuilds
 * pages of eight, each shown as a 4-column RecyclerView, which gives two rows per page. One dot is
 * added per page. Page views are cached by position and rebuilt after every data change. Item taps
 * go to the InputMoreItemClickListener handed to each page's adapter.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 更多功能选择界面
 */
public class MoreChooseView extends LinearLayout {
    private ViewPager morePager;
    RadioGroup indicatorGroup;
    private InputMoreItemClickListener itemClickListener;
    private List<InputMoreItem> items;
    /**
     * Derived from items by buildPages, and read by the pager adapter for its count and page
     * contents.
     */
    private List<List<InputMoreItem>> pages;
    private MorePagerAdapter pagerAdapter;

    public MoreChooseView(Context context) {
        super(context);
        initViews();
    }

    public MoreChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MoreChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public MoreChooseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        items = new ArrayList<InputMoreItem>();
        pages = new ArrayList<List<InputMoreItem>>();

        View container = View.inflate(getContext(), R.layout.chat_input_extra, this);
        morePager = (ViewPager) container.findViewById(R.id.vp_input_extra);
        indicatorGroup = (RadioGroup) container.findViewById(R.id.rg_input_extra);
        pagerAdapter = new MorePagerAdapter();
        morePager.setAdapter(pagerAdapter);
        morePager.addOnPageChangeListener(new MorePageChangeListener(this));
    }

    public void setInputMoreItem(List<InputMoreItem> items) {
        this.items.clear();
        // Pages are rebuilt only for a non-null list.
        if (items != null) {
            this.items.addAll(items);
            buildPages();
        }
    }

    private void buildPages() {
        pages.clear();
        List<InputMoreItem> page = null;
        for (InputMoreItem item : items) {
            // Eight items per page, so 10 items give pages of 8 and 2 and two dots.
            if (page == null || page.size() ==8) {
                page = new ArrayList<InputMoreItem>();
                pages.add(page);
            }
            page.add(item);
        }

        indicatorGroup.removeAllViews();
        int indicatorSize = Utils.dip2px(getContext(), 5f);
        for (int i = 0; i < pages.size(); i++) {
            RadioButton indicator = new RadioButton(getContext());
            indicator.setButtonDrawable(android.R.color.transparent);
            indicator.setBackgroundResource(R.drawable.selector_circle_indicator);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(indicatorSize, indicatorSize);
            params.setMargins(indicatorSize, 0, 0, indicatorSize);
            indicator.setLayoutParams(params);
            indicatorGroup.addView(indicator);
            if (i == 0) {
                indicator.setChecked(true);
            }
        }
        indicatorGroup.invalidate();
        // Paired with getItemPosition returning POSITION_NONE, this makes the pager destroy and
        // re-instantiate every page, so the new page contents are shown.
        pagerAdapter.notifyDataSetChanged();
    }

    public void setOnInputMoreItemClickListener(InputMoreItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface InputMoreItemClickListener {
        boolean onItemSelected(InputMoreItem item);
    }

    public interface ToolClickListener {
        boolean onToolClick(MoreType type);
    }

    private class MorePagerAdapter extends PagerAdapter {

        private HashMap<Integer, RecyclerView> pageViews;

        public MorePagerAdapter() {
            pageViews = new HashMap<Integer, RecyclerView>();
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            List<InputMoreItem> usefulItems = pages.get(position);
            // A page's RecyclerView is created once per instantiation and cached until destroyItem
            // drops it.
            RecyclerView recycler = pageViews.get(position);
            if (recycler == null) {
                recycler = new RecyclerView(getContext());
                int padding = Utils.dip2px(getContext(), 10f);
                recycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
                recycler.setPadding(0, padding, 0, padding);
                recycler.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // The adapter receives the listener value current at this moment. A page built
                // before setOnInputMoreItemClickListener keeps the earlier value until it is
                // rebuilt.
                recycler.setAdapter(new MoreItemAdapter(getContext(), usefulItems, itemClickListener));
                recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recycler.setFocusable(false);
                // Blocking descendant focus stops item views from taking focus while the pager is
                // in use.
                recycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                pageViews.put(position, recycler);
                container.addView(recycler);
            }
            return recycler;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RecyclerView view = pageViews.remove(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
            // reusing stale ones.
            return POSITION_NONE;
        }
    }
}
