/*
 * Shows the emoticon set from ExpressionUtil.maps as pages of icon grids in a ViewPager, with a
 * row of radio-button dots marking the current page, and reports each tapped icon to a listener.
 * The page adapter splits the map into pages of 27 entries and builds one dot per page. Each
 * page's grid adapter appends a delete entry as its last cell and forwards clicks to the listener
 * held in mWeakReference. Swiping checks the dot at the same index, reset returns to the first
 * page and dot, and requestLayout(int) sets the view's height and centers the pager vertically
 * with padding.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.garronor.privatedoctor.util.ExpressionUtil;
import com.garronor.privatedoctor.widget.Resetable;
import com.landelin.hippo.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 表情选择框
 */
public class EmoticonChooseView extends LinearLayout implements Resetable {

    /**
     * Key of the delete entry appended as the last cell of every page, so a listener can tell that
     * cell apart from an emoticon by its key.
     */
    public static final String DELETE_KEY_EXPRESSION = "delete_key_expression";

    /**
     * Drawable name for the delete cell, resolved by name in getView like every other cell's
     * value.
     */
    public static final String DELETE_VALUE_RES_NAME = "selector_ico_delete_expression";

    /**
     * Held weakly, so this view does not keep the listener alive; once the listener is collected,
     * taps are ignored.
     */
    private WeakReference<OnEmoticonChosenListener> mWeakReference;

    private ViewPager viewPager;

    private RadioGroup mRadioGroup;



    public EmoticonChooseView(Context context) {
        super(context);
        init();
    }

    public EmoticonChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmoticonChooseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // The layout must contain the vp_input_extra pager and the rg_input_extra group. The page
        // adapter is built only after the group is found, because its constructor fills the group
        // with one dot per page.
        inflate(getContext(), R.layout.chat_input_extra, this);
        viewPager = (ViewPager) this.findViewById(R.id.vp_input_extra);
        mRadioGroup = (RadioGroup) this.findViewById(R.id.rg_input_extra);
        viewPager.setAdapter(new EmoticonPageAdapter(mRadioGroup));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots are added in page order, so the page index is also the dot's child index;
                // the null check covers a position with no matching dot.
                RadioButton button = (RadioButton) mRadioGroup.getChildAt(position);
                if (button != null) {
                    button.setChecked(true);
                }
            }
        });
    }


    public void setOnExpressionSelectedListener(OnEmoticonChosenListener onExpressionSelectedListener) {
        // Each call replaces the previous listener; passing null stores a reference whose get() is
        // null, which turns taps off.
        mWeakReference = new WeakReference<>(onExpressionSelectedListener);
    }

    /**
     * 设置布局高度
     *
     * @param layoutHeight
     */
    public void requestLayout(int layoutHeight){
        // The height is changed only when no params exist yet or the height differs, so an
        // unchanged height causes no extra layout pass.
        ViewGroup.LayoutParams params = getLayoutParams() ;
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , layoutHeight) ;
            setGravity(Gravity.CENTER);
            setLayoutParams(params) ;
            requestLayout();
        }else if (params.height != layoutHeight) {
            params.height = layoutHeight ;
            setGravity(Gravity.CENTER);
            requestLayout() ;
        }

        // The space above the keyboard minimum is split evenly into top and bottom pager padding;
        // if the minimum were 400 px and layoutHeight 600, the pager would get 100 px above and
        // 100 px below.
        int paddingHeight = layoutHeight - KeyboardUtil.getMinKeyboardHeight(getContext());
        // When the height is at or below the minimum, the pager's top and bottom padding is
        // cleared.
        if (paddingHeight > 0) {
            int paddingTopOrBottom = paddingHeight/2;
            viewPager.setPadding(0 , paddingTopOrBottom ,  0 ,paddingTopOrBottom);
            viewPager.requestLayout();
        } else if (viewPager.getPaddingTop() != 0 || viewPager.getPaddingBottom() != 0) {
            viewPager.setPadding(0 , 0 ,  0 , 0);
            viewPager.requestLayout();
        }
    }


    /**
     * 表情选择项Adapter
     */
    private class EmoticonItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener  {

        /**
         * Cells for one page: the emoticons passed in, followed by the delete entry.
         */
        private List<Pair<String, String>> mNameValuePairList;
        /**
         * Shared by every cell: a 33 dp square.
         */
        private AbsListView.LayoutParams mLayoutParams;
        private String packageName;

        /**
         * Item size
         * */
        private final int dip33;
        /**
         * Top padding of each cell image, in pixels.
         */
        private final int dip5;

        /**
         * 保存每一个item的View, position为key
         * */
        private HashMap<Integer, ImageView> mViewMap;

        /**
         * Copies the page's entries instead of keeping the caller's list, then appends the delete
         * pair; pixel sizes and the package name are computed once here for use in getView.
         */
        public EmoticonItemAdapter(List<Pair<String, String>> data) {
            mNameValuePairList = new ArrayList<>();
            mViewMap = new HashMap<>();
            mNameValuePairList.addAll(data);
            mNameValuePairList.add(new Pair<>(DELETE_KEY_EXPRESSION, DELETE_VALUE_RES_NAME));
            dip33 = Utils.dip2px(getContext(), 33);
            mLayoutParams = new AbsListView.LayoutParams(dip33, dip33);
            dip5 = Utils.dip2px(getContext(), 5);
            packageName = getContext().getPackageName();
        }

        @Override
        public int getCount() {
            return mNameValuePairList != null ? mNameValuePairList.size() : 0;
        }

        @Override
        public Pair<String, String> getItem(int index) {
            return mNameValuePairList != null ? mNameValuePairList.get(index) : null;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Cells are cached per position in mViewMap and the recycled view argument is ignored,
            // so each position keeps its own ImageView.
            ImageView imageView = mViewMap.get(position);
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(mLayoutParams);
                imageView.setPadding(0, dip5, 0, 0);
                mViewMap.put(position, imageView);
            }
            Pair<String, String> item = mNameValuePairList.get(position);
            // The pair's second value is a drawable name looked up in the app's own package;
            // getIdentifier returns 0 when no drawable has that name.
            final int resId = getContext().getResources().getIdentifier(item.second, "drawable", packageName);
            imageView.setImageResource(resId);
            return imageView;
        }

        /**
         * Replaces the page's entries and re-appends the delete pair, so delete stays the last
         * cell after a refresh.
         */
        public void addAll(List<Pair<String, String>> data) {
            mNameValuePairList.clear();
            mNameValuePairList.addAll(data);
            mNameValuePairList.add(new Pair<>(DELETE_KEY_EXPRESSION, DELETE_VALUE_RES_NAME));
            notifyDataSetChanged();
        }

        /**
         * Item click listener
         *
         * */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Passes on the pair at the tapped position unchanged, so tapping the last cell
            // delivers (DELETE_KEY_EXPRESSION, DELETE_VALUE_RES_NAME).
            if (mWeakReference != null && mWeakReference.get() != null) {
                mWeakReference.get().onEmoticonChosen(getItem(position));
            }
        }
    }


    /**
     * 表情选择框Page Adapter
     */
    private class EmoticonPageAdapter extends PagerAdapter {

        /**
         * 表情数据
         * */
        List<List<Pair<String,String>>> emoticonPages;

        /**
         * 表情列数
         * */
        private static final int NUM_COLUMNS = 7;

        /**
         * 表情行数
         * */
        private static final int NUM_ROWS = 4;

        /**
         * 每一页GridView中Item的总数
         * */
        private static final int ITEM_IN_PAGE_COUNT = NUM_COLUMNS * NUM_ROWS - 1;

        /**
         * Size of each page's grid: full width, with the height wrapping its rows.
         */
        private AbsListView.LayoutParams mLayoutParams;

        /**
         * ViewPager行间距
         * */
        private int mDip10;

        /**
         * 圆点指示器
         * */
        private RadioGroup mRadioGroup;

        /**
         * 保存每个页面的中gridView记录
         * */
        private HashMap<Integer, GridView> mGridViewMap;

        /**
         * Pixel sizes are computed before loading. In the layout editor no emoticons are loaded,
         * so getCount is 0 and no dots are built.
         */
        public EmoticonPageAdapter(RadioGroup radioGroup) {
            mRadioGroup = radioGroup;
            mGridViewMap = new HashMap<>();
            mLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDip10 = Utils.dip2px(getContext(), 10);
            if (!isInEditMode()) {
                loadEmoticons();
            }
        }

        /**
         *
         * 读取表情资源
         * */
        private void loadEmoticons() {
            emoticonPages = new ArrayList<>();
            HashMap<String, String> data = ExpressionUtil.maps;
            Set<String> keys = data.keySet();
            List<Pair<String, String>> emotionPage = null;
            for (String key : keys) {
                // A new page starts when the current one holds 27 entries (7 columns times 4 rows,
                // minus one cell kept for delete). For example, 60 keys give pages of 27, 27 and
                // 6, and three dots. Entries follow the key set's iteration order.
                if (emotionPage == null || emotionPage.size() == ITEM_IN_PAGE_COUNT) {
                    emotionPage = new ArrayList<>();
                    emoticonPages.add(emotionPage);
                }
                emotionPage.add(new Pair<>(key, data.get(key)));
            }

            // 初始化圆点选择框
            mRadioGroup.removeAllViews();
            // Used as each dot's width and height and as its left and bottom margin, so each dot
            // is a 5 dp square spaced 5 dp from the next.
            int paddingBottom = Utils.dip2px(getContext(), 5);
            for (int i = 0, count = emoticonPages.size(); i < count; i++) {
                RadioButton radioButton = new RadioButton(getContext());
                // Hides the radio circle, so only the selector_circle_indicator background shows
                // the checked state.
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setBackgroundResource(R.drawable.selector_circle_indicator);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(paddingBottom, paddingBottom);
                layoutParams.setMargins(paddingBottom, 0, 0, paddingBottom);
                radioButton.setLayoutParams(layoutParams);
                mRadioGroup.addView(radioButton);
                // Only the first dot starts checked, matching the pager's initial page.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
            }
        }

        @Override
        public int getCount() {
            return emoticonPages != null ? emoticonPages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the GridView itself as the page key, so a view matches only
            // its own key object.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            List<Pair<String, String>> emotionPage = emoticonPages.get(position);
            // A grid still cached for this position is reused and refreshed with the page's data
            // instead of being added to the container again.
            GridView gridView = mGridViewMap.get(position);
            if (gridView == null) {
                gridView = new GridView(getContext());
                gridView.setLayoutParams(mLayoutParams);
                gridView.setNumColumns(NUM_COLUMNS);
                // Padding is 10 dp on the sides, 30 dp on top and none at the bottom, with 10 dp
                // between rows.
                gridView.setPadding(mDip10, mDip10 * 3, mDip10, 0);
                gridView.setGravity(Gravity.CENTER);
                gridView.setVerticalSpacing(mDip10);
                EmoticonItemAdapter adapter = new EmoticonItemAdapter(emotionPage);
                gridView.setAdapter(adapter);
                // The item adapter also serves as the click listener, so taps go straight to the
                // cell's pair.
                gridView.setOnItemClickListener(adapter);
                container.addView(gridView);
                mGridViewMap.put(position, gridView);
            } else {
                ((EmoticonItemAdapter) gridView.getAdapter()).addAll(emotionPage);
            }
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the grid from the cache means the next instantiateItem for this position
            // builds a new one.
            container.removeView(mGridViewMap.remove(position));
        }
    }

    @Override
    public void reset() {
        // Requires at least one dot, that is, at least one emoticon page. It checks the first dot
        // directly and moves the pager to page 0.
        mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
    }

    /**
     * 点击表情后回调
     */
    public interface OnEmoticonChosenListener {

        /**
         * Emoticon Selected
         *
         * @param data Pair data, first is the emoticon key, second is its drawable resource name
         * */
        void onEmoticonChosen(Pair<String, String> data);
    }


}
