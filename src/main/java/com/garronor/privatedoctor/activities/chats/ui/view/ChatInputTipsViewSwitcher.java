/*
 * Switches the chat input area between two children: index 0 is cast to ChatMoreView and holds the
 * emoticon, photo and "more" panels, and index 1 holds the tip text. showInputMore and
 * showInputTips pick a child through the overridden setDisplayedChild.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

/**
 * 
 * 聊天发送按钮提示、选择更多操作的切换器
 * 
 * 
 */
public class ChatInputTipsViewSwitcher extends ViewSwitcher {

	/**
	 * 表情、照片、拍照等按钮所在的View的索引
	 */
	private static final int CHILD_INPUT_MORE = 0;
	/**
	 * 提示文字VIew的索引
	 */
	private static final int CHILD_INPUT_TIPS = 1;

	public ChatInputTipsViewSwitcher(Context context) {
		super(context);
	}

	public ChatInputTipsViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * 获取表情、上传照片、拍摄照片、使用和诊图片等按钮所在的ViewGroup
	 * 
	 * 
	 */
	public ChatMoreView getInputMoreView() {
		return (ChatMoreView) getChildAt(CHILD_INPUT_MORE);
	}

	/**
	 * 获取提示文字所在的View
	 */
	public View getInputTipsView() {
		return getChildAt(CHILD_INPUT_TIPS);
	}

	public void showInputMore() {
		setDisplayedChild(CHILD_INPUT_MORE);
	}

	public void showInputTips() {
		setDisplayedChild(CHILD_INPUT_TIPS);
	}

	/**
	 * 避免重复显示
	 */
	@Override
	public void setDisplayedChild(int whichChild) {
		// A request for the child already shown is skipped, so the switch animation is not played
		// again.
		if (whichChild != getDisplayedChild()) {
			super.setDisplayedChild(whichChild);
		}
	}

}
