/*
 * Shows one fragment per tab of a RadioGroup and switches between them when a tab is checked. Each
 * tab's child position in the group indexes the list of fragment classes, and each fragment is
 * found again through a tag equal to its class name, so it is created once and then hidden or
 * shown. A one-time Bundle per tab, held in mArguments, is handed over as the fragment's arguments
 * on first show, or through TabPageCommonListener on later shows. Single taps on tabs are kept in
 * a five-slot ring buffer, and double taps are reported to an optional listener.
 */
package com.garronor.privatedoctor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garronor.privatedoctor.controls.DoubleClickUtil;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

/**
 * 管理主页面下的fragment标签页
 */
public class TabPageAdapter<T extends Fragment> implements RadioGroup.OnCheckedChangeListener {
	private static final String TAG="TabPageAdapter";

	private FragmentManager mFragmentManager; // 页面
	private List<Class<? extends Fragment>> mTabPages; // 标签页列表
	private int mContentId; // 页面原始位置
	private RadioGroup mTabGroup; // 标签页组
	private int mCurrentTab; // 当前显示的标签页
	private Context mContext; // 运行环境
	private SparseArray<Bundle> mArguments; // 跳转参数
	/**
	 * Filled in the constructor and filled lazily in onCheckedChanged, because RadioGroup reports
	 * view ids, not positions.
	 */
	private SparseIntArray mTabIds;// 页面id编号键参数，键id，值对应数组下标
	private OnTabCheckedChangeListener mTabCheckedChangeListener; // 监听标签状态変化

	private OnTabDoubleClickListener mTabDoubleClickListener; // 双击标签监听
	/**
	 * Starts at -1 so that the first single tap is pre-incremented into slot 0.
	 */
	private int mTabClickIndex=-1;// 历史记录点击的位置：顺序，第n次点击
	private int[] mTabClicks = new int[5]; // 历史记录点击：保存最新5个点击数据

	public TabPageAdapter(Context context, // 运行环境目标Activity
			FragmentManager manager, // 静态的page片段管理器（activity处理）
			List<Class<? extends Fragment>> pages, // 静态的标签页集合，可以在子类处返回子类的标签页集合，再传到构造参数。
			int contentId, // 页面规划显示view编号：R.id.content
			RadioGroup tabGroup, // 标签组
			int currentTab, // 当前标签编号
			int subPage) { // 子页面编号
		mContext = context;
		mFragmentManager = manager;
		mTabPages = pages;
		mContentId = contentId;
		mTabGroup = tabGroup;
		mArguments = new SparseArray<Bundle>(mTabPages.size());
		mTabIds = new SparseIntArray(mTabPages.size());
		// 标记点击的那个页面
		Logger.d2Sys(TAG,String.format("Initiated tab is: %d, sub index is: %d.", currentTab, subPage));
		Bundle bundle = new Bundle();
		bundle.putInt("sub", subPage);
		// Keyed by tab index, so the setChecked call below, through onCheckedChanged and
		// switchFragment, passes this bundle to the first fragment as its creation arguments.
		mArguments.put(currentTab, bundle);
		// 获取view的id和相对应的位置缓存，在方法onCheckedChanged中会用到。
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			mTabIds.put(tabGroup.getChildAt(i).getId(), i);
		}
		// 初始化显示首页:不要一开始就直接显示page1，应该显示点击的那个page。
		tabGroup.setOnCheckedChangeListener(this);
		RadioButton button = (RadioButton) mTabGroup.getChildAt(currentTab);
		button.setChecked(true);
	}

	protected String getName(int index) {
		return mTabPages.get(index).getName();
	}

	/**
	 * =============标签页切换 用于切换显示与事件监听===========================
	 */
	// 切换显示
	public void switchFragment(int index) {
		Logger.d2Sys(TAG,"Display index: " + index);
		// Current
		T currentFragment = getCurrentFragment();
		// To
		String tag = getName(index);
		// The tag is the class name, so a fragment that was added earlier is found and reused
		// instead of being created again.
		T toFragment = (T) mFragmentManager.findFragmentByTag(tag);
		
		// 是否是首次切换
		boolean isFirstShow = toFragment == null;
		Logger.d2Sys(TAG,String.format("Is first show in tab: (%d, %s)", index, isFirstShow));
		
		
		// 获取fragment：如果没有创建，则创建一个新的，如果有，获取已经创建的
		if (isFirstShow) {
			// On first show the pending bundle becomes the fragment's arguments; it is not also
			// sent through onReceiveBundle below.
			toFragment = getInstance(index, mArguments.get(index));
		}
		
		// 切换页面
		if (currentFragment == null) {
			// 如果没有任何被选中的磁贴
			Logger.d2Sys(TAG,"Current tab is null.");
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			// 如果已经被添加过了
			if (toFragment.isAdded()) {
				// 直接显示
				transaction.show(toFragment).commit();
			} else {
				// 否则添加并显示它
				transaction.add(mContentId, toFragment, tag).show(toFragment).commit();
			}
			mCurrentTab = index;
		} else {
			if (currentFragment != toFragment) {
				Logger.d2Sys(TAG,"Current tab is not target tab.");
				// 切换不同的标签
				FragmentTransaction transaction = mFragmentManager.beginTransaction();
				
				if (!toFragment.isAdded()) { // 第一次切换添加fragment,add这个fragment
					Logger.d2Sys(TAG,"Target tab not added in to transaction.");
					// The fragment is added under its tag, so the next findFragmentByTag for this
					// index finds it.
					transaction.add(mContentId, toFragment, tag);
				}
				// 隐藏当前fragment，显示要切换的fragment。
				transaction.hide(currentFragment).show(toFragment).commitAllowingStateLoss();
				mCurrentTab = index;
			} else {
				// 区域没变：不用切换
				Logger.d2Sys(TAG,"Current tab is target tab, nothing have to be done.");
			}
			
			// NOTE: 如果子页面存在
			// NOTE: 如果首次并没有发出接收参数信息。
			if (!isFirstShow && mArguments.get(index) != null) {
				if (toFragment instanceof TabPageCommonListener) {
					((TabPageCommonListener) toFragment).onReceiveBundle(mArguments.get(index));
				}
			}
		}
		// 参数清空
		mArguments.put(index, null);
	}

	// 获取用户当前显示的 页面。
	public int getCurrentTab() {
		return mCurrentTab;
	}

	public T getCurrentFragment() {
		// Looks the fragment up by tag, so it returns null until the current tab's fragment has
		// been added.
		return (T) mFragmentManager.findFragmentByTag(getName(mCurrentTab));
	}

	public void show(int index) {
		show(index, 0);
	}

	// 显示哪个Page
	public void show(int index, int sub) {
		// NOTE:用户点击的button。
		RadioButton button = (RadioButton) mTabGroup.getChildAt(index);
		if (button != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("sub", sub);
			// The bundle is stored before checking; if this button is already checked, RadioGroup
			// fires no change, so the bundle waits here until the next switch to this index.
			mArguments.put(index, bundle);
			button.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkedId) {
		// NOTE:用来判断是哪个tab被点击了
		int index = mTabIds.get(checkedId, ID_NOT_FOUND_INDEX);
		
		// A cache miss, for example a child added after construction, falls back to a scan of the
		// group and stores the result.
		if (index == -1) {
			for (int i = 0; i < arg0.getChildCount(); i++) {
				if (arg0.getChildAt(i).getId() == checkedId) {
					mTabIds.put(checkedId, i);//由于没找到，现在补上缓存
					index = i;
					break;
				}
			}
		}
		
		// Still -1 when no child has the id, as when the group is cleared and reports -1; nothing
		// is switched.
		if (index == ID_NOT_FOUND_INDEX) {
			return;
		}
		// NOTE：switch操作
		Logger.d2Sys(TAG,String.format("On checked status changed index=[%d]", index));
		switchFragment(index);
		// 监听处理
		if (mTabCheckedChangeListener != null) {
			mTabCheckedChangeListener.onTabCheckedChange(checkedId, index);
		}
	}

	/**
	 * 对外接口函数
	 */
	public int getCount() {
		return mTabPages.size();
	}

	private static final int ID_NOT_FOUND_INDEX = -1;

	// 标签页标准监听
	public interface TabPageCommonListener {
		public void onReceiveBundle(Bundle arguments);
	}

	// 双击标签响应监听
	public static interface OnTabDoubleClickListener {
		public void onTabDoubleClickedListener(int viewId, int index);
	}

	// 调用者设置监听处理
	public void setOnTabDoubleClickListener(OnTabDoubleClickListener listener) {
		mTabDoubleClickListener = listener;
		View view;
		for (int i = 0; i < mTabGroup.getChildCount(); i++) {
			view = mTabGroup.getChildAt(i);
			// Child position i is used as the tab index, the same mapping mTabIds keeps.
			addOnTabDoubleClickListener(view, i);
		}
	}

	// 对齐添加监听
	private void addOnTabDoubleClickListener(View view, int index) {
		// 监听双击view
		if (view != null) {
			final int viewId = view.getId();
			final int tabIndex = index;
			new DoubleClickUtil(view) {

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					if (mTabDoubleClickListener != null) {
						// 通知调用者，双击了那个view.
						mTabDoubleClickListener.onTabDoubleClickedListener(viewId, tabIndex);
					}
					return super.onDoubleTap(e);
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Tap单击事件：1-上一次、2-上上次
					// 保存点击的位置：
					mTabClicks[(++mTabClickIndex) % mTabClicks.length] = tabIndex;
					return super.onSingleTapUp(e);
				}
			};
		}
	}

	/**
	 * 获取历史有点击的位置。
	 * @param position 参数：-1：上一次的点击位置，-2：上上次点击位置
	 */
	public int getTabClickIndexHistory(int position) {
		// The absolute value is reduced modulo 5 and negated, so 7 and -7 both become -2.
		position = -(Math.abs(position) % mTabClicks.length);
		// Counts back from the latest slot: with mTabClickIndex 6, position 0 reads slot 1 (the
		// latest), -1 reads slot 0 and -2 reads slot 4; adding the length keeps the sum
		// non-negative.
		return mTabClicks[(mTabClickIndex + position + mTabClicks.length) % mTabClicks.length];
	}

	/**
	 * 获取某个页面的 实例
	 */
	public T getInstance(int index) {
		return getInstance(index, null);
	}

	// 这个方法并没有提供缓存。
	public T getInstance(int index, Bundle args) {
		Logger.d2Sys(TAG,"Create fragment new instance.");
		// Builds a new fragment from its class name on every call; adding it to the
		// FragmentManager is left to the caller.
		return (T) Fragment.instantiate(mContext, mTabPages.get(index).getName(), args);
	}

	/**
	 * 监听切换TAB状态变换
	 */
	public static interface OnTabCheckedChangeListener {
		public void onTabCheckedChange(int checkedId, int index);
	}

	public void setOnTabCheckedChangeListener(OnTabCheckedChangeListener listener) {
		mTabCheckedChangeListener = listener;
	}

}
