// Stand-in for PopupMenuView (me.kareluo.ui:popmenu, not served): a popup window over an anchor
// view showing OptionMenu items; it closes when the click listener reports the click handled.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

public class PopupMenuView extends PopupWindow {

    private final OptionMenuView mOptionMenuView;

    private OptionMenuView.OnOptionMenuClickListener mOnMenuClickListener;

    public PopupMenuView(Context context) {
        super(context);
        mOptionMenuView = new OptionMenuView(context);
        mOptionMenuView.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                boolean handled = mOnMenuClickListener != null
                        && mOnMenuClickListener.onOptionMenuClick(position, menu);
                if (handled) {
                    dismiss();
                }
                return handled;
            }
        });
        setContentView(mOptionMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        mOptionMenuView.setOptionMenus(menus);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        mOnMenuClickListener = listener;
    }

    /** Shows the menu centred above the anchor, or below it when there is no room above. */
    public void show(View anchor) {
        mOptionMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mOptionMenuView.getMeasuredWidth();
        int height = mOptionMenuView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = (anchor.getWidth() - width) / 2;
        int y = location[1] >= height ? -anchor.getHeight() - height : 0;
        showAsDropDown(anchor, x, y);
    }
}
