/*
 * ViewPager that treats GONE descendants as unable to scroll during its drag check.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CompatViewPager extends ViewPager {

	public CompatViewPager(Context context) {
		super(context);
	}

	public CompatViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// ViewPager asks canScroll whether a child under the touch can scroll horizontally;
		// answering false for hidden children lets the pager take the drag.
		if (v.getVisibility() == GONE) {
			return false;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

}
