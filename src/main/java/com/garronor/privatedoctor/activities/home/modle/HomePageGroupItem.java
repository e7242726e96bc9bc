/*
 * Holds one named section of child items with a type code, backing the GroupOption contract of the
 * select control. When no list is given, an empty one is created, so the add and get calls never
 * meet a null list. A supplied list is kept as is, not copied, so later changes the caller makes
 * to it show here.
 */
package com.garronor.privatedoctor.activities.home.modle;

import com.landelin.hippo.ui.controls.select.GroupOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页中每个grid分区
 */
public class HomePageGroupItem implements GroupOption<HomePageChildItem> {

	private String name;
	private int type;
	private List<HomePageChildItem> childItemList;
	
	public HomePageGroupItem(String name, int type) {
		this(name, type, null);
	}
	
	public HomePageGroupItem(String name, int type, List<HomePageChildItem> childItemList) {
		this.name = name;
		this.type = type;
		if (childItemList == null) {
			this.childItemList = new ArrayList<HomePageChildItem>();
		} else {
			this.childItemList = childItemList;
		}
	}
	
	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getItemCount() {
		return childItemList != null ? childItemList.size() : 0;
	}

	@Override
    public void addItem(int index, HomePageChildItem object) {
		childItemList.add(index, object);
    }

	@Override
    public void addItem(HomePageChildItem object) {
		childItemList.add(object);
    }

	@Override
    public List<HomePageChildItem> getItemList() {
		return childItemList;
    }

	@Override
    public HomePageChildItem getChild(int index) {
		// An index at or past the end returns null instead of throwing, but a negative index still
		// reaches get and throws.
		if (index < childItemList.size()) {
			return childItemList.get(index);
		}
		return null;
    }

	/**
	 * 获取排序字段
	 * 可以和type一样
	 */
	@Override
    public int getSeq() {
	    // Sort order reuses the type code, so groups order by NOTIFY (0) and ACTIVITY (1).
	    return type;
    }
	
	public interface Type {
		
		/** 动态模块 */
		int ACTIVITY = 1;
		/** 通知模块 */
		int NOTIFY = 0;
	}
}
