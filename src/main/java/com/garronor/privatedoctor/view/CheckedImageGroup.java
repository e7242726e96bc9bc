package com.garronor.privatedoctor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 能够对图片进行选择的 ImageGroup
 */
public class CheckedImageGroup extends LinearLayout implements View.OnClickListener {

    private OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Create a new view in Java.
     * @param context A Context object for the view.
     */
    public CheckedImageGroup(Context context) {
        this(context, null, 0);
    }

    /**
     * Create a new view which is inflated from xml.
     * @param context A Context object for the view.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public CheckedImageGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create a new view which is inflated from xml.
     * @param context A Context object for the view.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    public CheckedImageGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Create a new view which is inflated from xml in lollipop.
     * @param context A Context object for the view.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     * @param defStyleRes A resource identifier of a style resource that supplies default values for
     *                    the view, used only if defStyleAttr is 0 or can not be found in the theme.
     *                    Can be 0 to not look for defaults.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckedImageGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * ViewGroup recode all child views in this layout phase. So we set child's click listener in this phase.
     * @param changed This is a new size or position for this view.
     * @param l Left position, relative to parent.
     * @param t Top position, relative to parent.
     * @param r Right position, relative to parent.
     * @param b Bottom position, relative to parent.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = this.getChildCount();
        for (int position = 0; position < childCount; position++) {
            // Listeners are reattached on every layout pass, so children added after inflation
            // also pick up the group's click handling.
            this.getChildAt(position).setOnClickListener(this);
        }
    }

    /**
     * Set OnCheckedChangeListener for current ImageGroup.
     * @param listener OnCheckedChangeListener you want to set
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Clearing every other child before toggling makes at most one child checked, like a radio
     * group, except that tapping the checked child toggles it off again. Children that are not
     * Checkable throw on the cast and are skipped quietly.
     */
    @Override
    public void onClick(View v) {
        try {
            clearCheck(v);
            Checkable checkable = (Checkable) v;
            checkable.toggle();
            // The clicked view reports with updateTo true; every child unchecked by clearCheck
            // reports earlier with updateTo false, so listeners see the clears first.
            onCheckedChange(v.getId(), checkable.isChecked(), true);
        } catch (ClassCastException ex) {
            // current view is not Checkable
        }
    }

    /**
     * Unlike onClick, this assumes the child at position exists and is Checkable: a bad index
     * fails on null in clearCheck or getId, and a non-Checkable child throws ClassCastException.
     */
    public void check(int position) {
        View target = getChildAt(position);
        clearCheck(target);
        Checkable checkable = (Checkable) target;
        checkable.setChecked(true);
        // Always reports isChecked true here, since setChecked(true) never toggles off.
        onCheckedChange(target.getId(), checkable.isChecked(), true);
    }

    /**
     * Unchecks every checked Checkable child and reports each with updateTo false; children
     * already unchecked produce no callback.
     */
    public void clearCheck() {
        int childCount = this.getChildCount();
        for (int position = 0; position < childCount; position++) {
            View child = this.getChildAt(position);
            try {
                Checkable checkable = (Checkable) child;
                if (checkable.isChecked()) {
                    checkable.setChecked(false);
                    onCheckedChange(child.getId(), false, false);
                }
            } catch (ClassCastException ex) {
                // current view is not Checkable
            }
        }
    }

    /**
     * Same as clearCheck() but leaves exceptView untouched; with a null exceptView no child
     * matches, so every child is cleared.
     */
    public void clearCheck(View exceptView) {
        int childCount = this.getChildCount();
        for (int position = 0; position < childCount; position++) {
            View child = this.getChildAt(position);
            if (child == exceptView) {
                continue;
            }
            try {
                Checkable checkable = (Checkable) child;
                if (checkable.isChecked()) {
                    checkable.setChecked(false);
                    onCheckedChange(child.getId(), false, false);
                }
            } catch (ClassCastException ex) {
                // current view is not Checkable
            }
        }
    }

    /**
     * Initialize current ImageGroup.
     * @param context A Context object for the view.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
     *                     that supplies default values for the view. Can be 0 to not look for defaults.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * Listener is optional; with none set, state changes still happen silently.
     */
    private void onCheckedChange(@IdRes int viewId, boolean isChecked, boolean updateTo) {
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChange(viewId, isChecked, updateTo);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChange(@IdRes int viewId, boolean isChecked, boolean updateTo);
    }

}
