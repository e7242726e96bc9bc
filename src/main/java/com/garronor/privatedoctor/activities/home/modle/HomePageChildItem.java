/*
 * Pairs a payload of any type with an int type code that ChildOption.getType exposes; the
 * one-argument constructor leaves the payload null until setData is called.
 */
package com.garronor.privatedoctor.activities.home.modle;

import com.landelin.hippo.ui.controls.select.ChildOption;

public class HomePageChildItem<T> implements ChildOption {

	T data;
	private int type;
	
	public HomePageChildItem(T data, int type) {
		this.data = data;
		this.type = type;
	}
	
	public HomePageChildItem(int type) {
		this.type = type;
	}
	
	@Override
	public int getType() {
		return type;
	}
	
	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
	
	public interface Type {
		int TASK = 0;
		int TOOLS = 1;
		int MODULE = 2;
		int NOTIFY = 3;
	}
}
