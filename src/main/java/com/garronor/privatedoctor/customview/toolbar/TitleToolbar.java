/*
 * Replaces the bar's built-in title with a centred block of title and subtitle. initialize, which
 * the base constructor calls, builds a title TextView and a hidden subtitle TextView in a vertical
 * LinearLayout and hands it to addTitleLayout. After that, the title and subtitle setters write to
 * these views. Before the views exist (mTitleView or mSubtitleView still null), those setters fall
 * through to Toolbar's own title and subtitle.
 */
package com.garronor.privatedoctor.customview.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar with its title centred; subclasses may wrap the title layout (addTitleLayout). */
public class TitleToolbar extends BaseToolbar {

    /**
     * Set by initialize while the base constructor runs; it has no field initializer, which in
     * Java would run after that constructor and reset it to null.
     */
    private TextView mTitleView;

    /** The line under the title, hidden until setSubtitleVisible(true). */
    private TextView mSubtitleView;

    public TitleToolbar(Context context) {
        super(context);
    }

    public TitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);
        // Skips building a second title block when the title view's parent is already a child of
        // this bar.
        if (mTitleView != null && isChild((android.view.View) mTitleView.getParent())) {
            return;
        }
        mTitleView = new TextView(context);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(Color.WHITE);
        // Moves any title the bar already holds into the title view, then clears the bar's own
        // title so it is not drawn twice.
        CharSequence title = super.getTitle();
        mTitleView.setText(title);
        super.setTitle(null);
        mSubtitleView = new TextView(context);
        mSubtitleView.setSingleLine();
        mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubtitleView.setTextColor(Color.WHITE);
        mSubtitleView.setVisibility(GONE);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.addView(mTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLayout.addView(mSubtitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addTitleLayout(titleLayout);
    }

    /** Puts the title layout in the middle of the bar. */
    public void addTitleLayout(ViewGroup titleLayout) {
        addView(titleLayout, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Until initialize has run, mTitleView is null and the title goes to the bar itself;
        // initialize later moves it into the title view.
        if (mTitleView != null) {
            mTitleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    /** No title (null) while the title view is empty, so that the action bar gives it the screen's title. */
    @Override
    public CharSequence getTitle() {
        return mTitleView != null && mTitleView.length() > 0 ? mTitleView.getText() : super.getTitle();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (mSubtitleView != null) {
            mSubtitleView.setText(subtitle);
        } else {
            super.setSubtitle(subtitle);
        }
    }

    @Override
    public void setSubtitleTextColor(int color) {
        if (mSubtitleView != null) {
            mSubtitleView.setTextColor(color);
        } else {
            super.setSubtitleTextColor(color);
        }
    }

    /**
     * Assumes initialize has run; mSubtitleView is null before that.
     */
    public void setSubtitleVisible(boolean visible) {
        mSubtitleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        mTitleView.setEllipsize(where);
    }

    public TextView getTitleView() {
        return mTitleView;
    }
}
