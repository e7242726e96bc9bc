/*
 * Splits the chat "more" items into pages of eight and shows each page as a MorePageView inside a
 * ViewPager, with a row of indicator dots. update copies the items, grows or hides the dots to
 * match the page count, and notifies the pager adapter. Because the adapter reports POSITION_NONE,
 * that notification rebuilds every page. Page views are cached per index and refilled with their
 * slice of items each time they are instantiated. Item clicks travel from a page to the adapter
 * and then to the listener held through a WeakReference, so this view does not keep that listener
 * alive.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.view.CheckedImageGroup;
import com.garronor.privatedoctor.widget.Resetable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @function 聊天界面的更多选择框
 */

public class MorePickView extends FrameLayout implements ViewPager.OnPageChangeListener, Resetable {

  /**
   * Items per page, equal to the eight cells a MorePageView can show.
   */
  public static final int MAX_PAGE_COUNT = 8;

  /**
   * The cache is keyed by page index and belongs to this MorePickView instance, so page views live
   * as long as this view. They are built on the application context so they do
   * not hold on to an Activity.
   */
  private final SparseArray<MorePageView> VIEW_CACHES = new SparseArray<>();

  /** 索引标签页 */
  private CheckedImageGroup mIndicatorGroup;
  /** Pager Adapter */
  private MorePickAdapter mAdapter;
  /** 视图滚动区域 */
  private ViewPager mViewPager;

  /** 数据 */
  private List<InputMoreItem> mInputMoreItems = new ArrayList<>();

  /** 更多item的触发 */
  private WeakReference<MorePageView.OnMoreItemClickListener> mWeakReference;


  public MorePickView(Context context){
      this(context, null);
  }

  public MorePickView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
  }

  public MorePickView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initialize(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MorePickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      initialize(context, attrs, defStyleAttr);
  }

  /**
   * The inflated layout must provide rg_tabs and vp_pager, because update and the page callbacks
   * use these fields without null checks.
   */
  private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
    inflate(context, R.layout.layout_more_pick, this);
    mIndicatorGroup = (CheckedImageGroup) findViewById(R.id.rg_tabs);
    mAdapter = new MorePickAdapter();
    mViewPager = (ViewPager) findViewById(R.id.vp_pager);
    mViewPager.setAdapter(mAdapter);
    mViewPager.addOnPageChangeListener(this);
  }

  /**
   * A null list is handled like an empty one: all items are cleared, every dot becomes GONE and
   * the pager has zero pages.
   */
  public void update(List<InputMoreItem> moreItems) {
    mInputMoreItems.clear();
    if (moreItems != null) {
      mInputMoreItems.addAll(moreItems);
    }
    adjustIndicators();
    mAdapter.notifyDataSetChanged();
  }


  /**
   * 增加指示灯位置
   */
  private void adjustIndicators() {
    // This is the page count, not the item count: 17 items give 3 pages, so three dots are needed.
    int itemCount = mAdapter.getCount();
    // Dots are inflated one at a time and never removed. Surplus dots left from an earlier, longer
    // list are only hidden by the loop below.
    while (mIndicatorGroup.getChildCount() < itemCount) {
      inflate(getContext(), R.layout.i_indicator_dot, mIndicatorGroup);
    }

    int tabCount = mIndicatorGroup.getChildCount();
    for (int index = 0; index < tabCount; index++) {
      mIndicatorGroup.getChildAt(index).setVisibility(index < itemCount ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the indicator selection in step with the visible page by passing the page index
    // straight to the group's check.
    mIndicatorGroup.check(position);
  }

  public void setOnMoreItemClickListener(MorePageView.OnMoreItemClickListener listener) {
    // Only a weak reference is kept, so the caller must hold the listener strongly for clicks to
    // arrive.
    mWeakReference = new WeakReference<>(listener);
  }

  /**
   * 分页展示下，回到第一页
   */
  @Override
  public void reset() {
    if (mViewPager != null) {
      // Passing false jumps to the first page without the scroll animation.
      mViewPager.setCurrentItem(0, false);
    }
  }

  private class MorePickAdapter extends PagerAdapter implements MorePageView.OnMoreItemClickListener {

    @Override
    public int getCount() {
      // Float division followed by a ceiling: 17 / 8 = 2.125 becomes 3 pages, 16 items give
      // exactly 2 pages, and no items give 0 pages.
      return (int) Math.ceil(mInputMoreItems.size() * 1.0f  / MAX_PAGE_COUNT);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      MorePageView morePage = VIEW_CACHES.get(position);
      if (morePage == null) {
        // A cached page may still be attached to a container. It is detached first, because
        // addView throws if the view already has a parent.
        morePage = new MorePageView(getContext().getApplicationContext());
        // Each page reports its clicks to this adapter, which forwards them through the weak
        // reference.
        morePage.setOnMoreItemClickListener(this);
        VIEW_CACHES.put(position, morePage);
      }

      if (morePage.getParent() != null) {
        ((ViewGroup) morePage.getParent()).removeView(morePage);
      }

      List<InputMoreItem> items = new ArrayList<>();
      int pageSize = MAX_PAGE_COUNT;
      // The min stops the last page at the end of the list. For position 2 with 17 items the slice
      // covers index 16 only, a single item.
      int end = Math.min((position +1 ) * pageSize, mInputMoreItems.size());
      for (int i = position * pageSize; i < end; i++) {
        items.add(mInputMoreItems.get(i));
      }
      morePage.update(items);
      container.addView(morePage, 0);
      // The page view itself is returned as the key object, which is why isViewFromObject can
      // compare with ==.
      return morePage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // The view is only detached here; it stays in VIEW_CACHES and is reused when that page is
      // instantiated again.
      container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
      // Marks every page as changed, so notifyDataSetChanged destroys and reinstantiates all
      // pages, refilling them with the current item slices.
      return POSITION_NONE;
    }

    @Override
    public void onMoreItemClick(InputMoreItem moreItem) {
      // Clicks are dropped without notice when no listener was set or the listener has been
      // garbage collected.
      if (mWeakReference != null && mWeakReference.get() != null) {
        mWeakReference.get().onMoreItemClick(moreItem);
      }
    }
  }
}
