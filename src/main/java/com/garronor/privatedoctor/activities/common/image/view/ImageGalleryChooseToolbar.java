/*
 * Extends the shared title toolbar with a confirm button placed at the trailing edge, whose label
 * and enabled state follow a selection count. The button is built in the `initialize` hook after
 * the parent's setup and starts disabled. `setSelectCount` is the only shown way the button's text
 * and enabled state change afterwards. The button's click is routed to `this`, so the parent
 * toolbar's click handling receives it.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.toolbar.TitleToolbar;
import com.landelin.hippo.ui.util.AppVerUtils;
import com.landelin.hippo.utils.Utils;

/**
 * 图库选择工具栏
 *
 */
public class ImageGalleryChooseToolbar extends TitleToolbar {

    /**
     * The confirm button; it carries the id `R.id.select` so click handling can tell it apart from
     * other toolbar views.
     */
    private TextView mTvSelect;

    public ImageGalleryChooseToolbar(Context context) {
        super(context);
    }

    public ImageGalleryChooseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGalleryChooseToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);
        // The button is built and added only when `isChild(mTvSelect)` returns false, so it is not
        // created a second time.
        if (!isChild(mTvSelect)) {
            mTvSelect = new TextView(context);
            mTvSelect.setId(R.id.select);
            mTvSelect.setSingleLine();
            mTvSelect.setEllipsize(TextUtils.TruncateAt.END);
            mTvSelect.setGravity(Gravity.CENTER_VERTICAL);
            mTvSelect.setBackgroundResource(R.drawable.selector_corners_confirm);
            mTvSelect.setClickable(true);
            mTvSelect.setOnClickListener(this);
            mTvSelect.setText(R.string.confirm);

            // Color resources are not loaded in the layout editor preview. On newer platforms
            // `Context.getColorStateList` is used, and older ones go through
            // `Resources.getColorStateList`.
            if (!isInEditMode()) {
                if (AppVerUtils.hasMarshmallow()) {
                    mTvSelect.setTextColor(context.getColorStateList(R.color.selector_color_confirm));
                } else {
                    mTvSelect.setTextColor(context.getResources().getColorStateList(R.color.selector_color_confirm));
                }
            }
            // `END | CENTER_VERTICAL` pins the button to the trailing side, vertically centred.
            // The same 5dp, converted to pixels, serves as the right margin and as the padding on
            // all four sides.
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
            int margin = Utils.dip2px(context, 5);
            lp.setMargins(0, 0, margin, 0);
            addView(mTvSelect, lp);
            mTvSelect.setPadding(margin, margin, margin, margin);
            // Starts disabled; only a nonzero count passed to `setSelectCount` enables it.
            mTvSelect.setEnabled(false);
        }
    }

    public void setSelectCount(int count, int total) {

        // Zero shows the plain `select` label and disables the button. Any other value, negatives
        // included, enables it and fills both numbers into `select_format`, e.g. count 2 with
        // total 9.
        if (count == 0) {
            mTvSelect.setText(R.string.select);
            mTvSelect.setEnabled(false);
        } else {
            mTvSelect.setEnabled(true);
            mTvSelect.setText(String.format(getContext().getString(R.string.select_format), count, total));
        }

    }
}
