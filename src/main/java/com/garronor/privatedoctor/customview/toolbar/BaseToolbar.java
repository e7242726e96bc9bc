package com.garronor.privatedoctor.customview.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.garronor.privatedoctor.R;

/**
 * The app's title bar: its navigation button (the back arrow, unless a screen gives another icon or, as a tab's bar, bt_back false) is the "back" option, and option clicks go to one
 * listener (the screen). Subclasses read their attributes in previewAttrs and add their views in
 * initialize.
 */
public class BaseToolbar extends Toolbar implements View.OnClickListener {

    private OnOptionItemClickListener mOptionItemClickListener;

    public BaseToolbar(Context context) {
        this(context, null);
    }

    public BaseToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle);
    }

    public BaseToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewAttrs(context, attrs);
        initialize(context, attrs, defStyleAttr);
    }

    /** Reads the subclass's own attributes, before initialize. */
    public void previewAttrs(Context context, AttributeSet attrs) {
    }

    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseToolbar);
        // A tab's bar (bt_back false) has no back arrow.
        if (a.getBoolean(R.styleable.BaseToolbar_bt_back, true)) {
            setNavigationIcon(R.drawable.selector_ico_back_left);
        }
        a.recycle();
        setNavigationOnClickListener(this);
    }

    public void setOnOptionItemClickListener(OnOptionItemClickListener listener) {
        mOptionItemClickListener = listener;
    }

    /** Tells the listener of a click on an option view; the navigation button counts as "back". */
    @Override
    public void onClick(View v) {
        if (mOptionItemClickListener == null) {
            return;
        }
        if (v.getId() == NO_ID) {
            v.setId(R.id.back);
        }
        mOptionItemClickListener.onOptionItemClick(v);
    }

    protected boolean isChild(View view) {
        return view != null && view.getParent() == this;
    }

    public interface OnOptionItemClickListener {
        void onOptionItemClick(View v);
    }
}
