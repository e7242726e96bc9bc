/*
 * Provides a paged emoticon picker: a ViewPager of 7-column grids with a row of radio-button dots
 * as page indicators. The pager adapter splits SpannableUtils.expressionMap into pages of 27
 * entries when constructed and creates one dot per page. Each grid adapter adds a delete key so a
 * page fills 7 columns by 4 rows. Tapping a cell passes its key/drawable-name pair to the
 * registered ExpressionSelectedListener. resetPosition returns both the dots and the pager to the
 * first page.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.util.SpannableUtils;
import com.garronor.privatedoctor.widget.ExtraInputView;
import com.landelin.hippo.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 表情选择界面
 */
public class EmoticonChooseView extends LinearLayout implements ExtraInputView {

    private ViewPager expressionPager;
    RadioGroup indicatorGroup;
    /**
     * Held weakly, so the caller must keep its own strong reference to the listener. Once the
     * listener is collected, taps are silently dropped.
     */
    private WeakReference<ExpressionSelectedListener> selectionListener;

    public EmoticonChooseView(Context context) {
        super(context);
        initViews();
    }

    public EmoticonChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmoticonChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public EmoticonChooseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View container = View.inflate(getContext(), R.layout.chat_input_extra, this);
        expressionPager = (ViewPager) container.findViewById(R.id.vp_input_extra);
        indicatorGroup = (RadioGroup) container.findViewById(R.id.rg_input_extra);
        // The adapter fills indicatorGroup as it is constructed, so the dots exist before the page
        // change listener is attached.
        expressionPager.setAdapter(new EmoticonPagerAdapter(indicatorGroup));
        expressionPager.addOnPageChangeListener(new EmoticonPageChangeListener(this));
    }

    /**
     * 设置表情选择监听器
     *
     * @param listener ExpressionSelectedListener
     */
    public void setOnExpressionSelectedListener(ExpressionSelectedListener listener) {
        selectionListener = new WeakReference<ExpressionSelectedListener>(listener);
    }

    @Override
    public void resetPosition() {
        // Checks the first dot by its view id and jumps the pager to page 0, keeping indicator and
        // page in step.
        indicatorGroup.check(indicatorGroup.getChildAt(0).getId());
        expressionPager.setCurrentItem(0);
    }

    private class EmoticonPagerAdapter extends PagerAdapter {

        private RadioGroup indicatorGroup;
        List<List<Pair<String, String>>> pages;
        /**
         * Keyed by page position. An entry lives from instantiateItem until destroyItem removes
         * it.
         */
        private HashMap<Integer, GridView> gridCache;
        private AbsListView.LayoutParams gridLayoutParams;
        private int gridPadding;

        public EmoticonPagerAdapter(RadioGroup indicatorGroup) {
            this.indicatorGroup = indicatorGroup;
            gridCache = new HashMap<Integer, GridView>();
            gridLayoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            gridPadding = Utils.dip2px(getContext(), 10f);
            // In the layout editor no pages are built, so pages stays null and getCount reports 0.
            if (!isInEditMode()) {
                buildPages();
            }
        }

        private void buildPages() {
            pages = new ArrayList<List<Pair<String, String>>>();
            // Entries are paged in the key set's iteration order. With 60 expressions the pages
            // hold 27, 27 and 6 entries.
            Set<String> keys = SpannableUtils.expressionMap.keySet();
            List<Pair<String, String>> page = null;
            for (String key : keys) {
                // 每页27个表情，加上删除键正好7列4行
                if (page == null || page.size() ==27) {
                    page = new ArrayList<Pair<String, String>>();
                    pages.add(page);
                }

                // The value is a drawable resource name, resolved later in getView.
                String value = (String) SpannableUtils.expressionMap.get(key);
                Pair<String, String> expression = new Pair<String, String>(key, value);
                page.add(expression);
            }

            // Existing dots are cleared first, then one is added per page, 5dp square with 5dp
            // left and bottom margins. The first dot starts checked.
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
        }

        @Override
        public int getCount() {
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            List<Pair<String, String>> emoticons = pages.get(position);

            // A cached grid gets new data through setExpressions instead of being added to the
            // container a second time.
            GridView grid = gridCache.get(position);
            if (grid == null) {
                grid = new GridView(getContext());
                grid.setLayoutParams(gridLayoutParams);
                grid.setNumColumns(7);
                grid.setPadding(gridPadding, gridPadding * 3, gridPadding, 0);
                grid.setGravity(Gravity.CENTER);
                grid.setVerticalSpacing(gridPadding);
                EmoticonGridAdapter adapter = new EmoticonGridAdapter(emoticons);
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(adapter);
                gridCache.put(position, grid);
                container.addView(grid);
            } else {
                EmoticonGridAdapter adapter = (EmoticonGridAdapter) grid.getAdapter();
                adapter.setExpressions(emoticons);
            }
            return grid;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the grid from the cache forces a fresh grid the next time this page is
            // instantiated.
            container.removeView(gridCache.remove(position));
        }
    }

    private class EmoticonGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<Pair<String, String>> expressions = new ArrayList<Pair<String, String>>();
        /**
         * One ImageView is kept per cell index and the recycled view argument is ignored, so every
         * index always returns the same image view.
         */
        private HashMap<Integer, ImageView> imageCache = new HashMap<Integer, ImageView>();
        private AbsListView.LayoutParams itemLayoutParams;
        private final int itemSize;
        private final int itemPadding;
        private String packageName;

        public EmoticonGridAdapter(List<Pair<String, String>> emoticons) {
            expressions.addAll(emoticons);
            // The delete key is appended to each page as its final cell. 27 expressions plus this
            // key make 28 cells, which is exactly 4 rows of 7.
            expressions.add(new Pair<String, String>("delete_key_expression", "selector_ico_delete_expression"));
            itemSize = Utils.dip2px(getContext(), 33);
            itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
            itemPadding = Utils.dip2px(getContext(), 5f);
            packageName = getContext().getPackageName();
        }

        @Override
        public int getCount() {
            return expressions != null ? expressions.size() : 0;
        }

        @Override
        public Pair<String, String> getItem(int i) {
            return expressions != null ? expressions.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageView image = imageCache.get(i);
            if (image == null) {
                image = new ImageView(getContext());
                image.setLayoutParams(itemLayoutParams);
                image.setPadding(0, itemPadding, 0, 0);
                imageCache.put(i, image);
            }
            Pair<String, String> item = expressions.get(i);
            // Looks up the drawable by the pair's second element among this application's
            // resources.
            image.setImageResource(getContext().getResources().getIdentifier(item.second, "drawable", packageName));
            return image;
        }

        public void setExpressions(List<Pair<String, String>> newExpressions) {
            expressions.clear();
            expressions.addAll(newExpressions);
            expressions.add(new Pair<String, String>("delete_key_expression", "selector_ico_delete_expression"));
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The delete key is delivered like any expression, so the listener tells it apart by
            // its "delete_key_expression" key.
            ExpressionSelectedListener listener = selectionListener != null ? selectionListener.get() : null;
            if (listener != null) {
                listener.onExpressionSelected(getItem(i));
            }
        }
    }

    public interface ExpressionSelectedListener {
        void onExpressionSelected(Pair<String, String> expression);
    }
}
