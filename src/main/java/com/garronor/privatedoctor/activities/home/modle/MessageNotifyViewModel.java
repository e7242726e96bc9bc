/*
 * Read-only holder for a count, a caption, a list of thumbnail strings and a kind code from Type;
 * all four are set once in the constructor and have no setters.
 */
package com.garronor.privatedoctor.activities.home.modle;

import java.util.List;

public class MessageNotifyViewModel {

	/**
	 * 新增好友数目
	 */
	private Long count;

	/**
	 * 文字说明 
	 * <p> 例如，开心的今天又新增了：
	 */
	private String strType;

	private List<String> thumbnailList;

	private int type;

	public MessageNotifyViewModel(Long count, String strType, List<String> thumbnailList, int type) {
		this.count = count;
		this.strType = strType;
		this.thumbnailList = thumbnailList;
		this.type = type;
	}

	public Long getCount() {
		return count;
	}

	/**
	 * Returns the caption field strType, not the int type.
	 */
	public String getTypeString() {
		return strType;
	}

	public List<String> getThumbnailList() {
		return thumbnailList;
	}

	public int getType() {
		return type;
	}

	public interface Type {
		/** 新增患者 */
		int PATIENT = 0;
		/** 新增好友 */
		int FRIEND = 1;
	}
}
