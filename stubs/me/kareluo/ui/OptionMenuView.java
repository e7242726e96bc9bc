// Stand-in for OptionMenuView (me.kareluo.ui:popmenu, not served): a row of OptionMenu titles that
// reports the clicked one with its position.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuView extends LinearLayout {

    public interface OnOptionMenuClickListener {
        /** Returns true when the menu is done and may close. */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    private final List<OptionMenu> mMenus = new ArrayList<>();

    private OnOptionMenuClickListener mOnOptionMenuClickListener;

    public OptionMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#333333"));
    }

    public void setOptionMenus(List<OptionMenu> menus) {
        mMenus.clear();
        removeAllViews();
        if (menus == null) {
            return;
        }
        mMenus.addAll(menus);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < mMenus.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(mMenus.get(i).getTitle(getContext()));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performMenuClick(position);
                }
            });
            addView(item);
        }
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        mOnOptionMenuClickListener = listener;
    }

    boolean performMenuClick(int position) {
        return mOnOptionMenuClickListener != null
                && mOnOptionMenuClickListener.onOptionMenuClick(position, mMenus.get(position));
    }
}
