package com.garronor.privatedoctor.core.support;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

/**
 * Tab customisation hooks; each default, 0 or null, means the caller supplies nothing for that
 * page.
 */
public abstract class SupportFragmentPagerAdapter extends FragmentPagerAdapter {

    public SupportFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Specify the layout resource id to replace.
     *
     * @param position
     *      the page position you want to check.
     * @return
     *      the layout resource id
     */
    @LayoutRes
    public int getPageTabViewLayout(int position) {
        return 0;
    }

    /**
     * Specify the view you want to use.
     *
     * @param position
     *      the page position you want to check.
     * @return
     *      The custom view object.
     */
    public View getPageTabView(int position) {
        return null;
    }

    /**
     * Returns 0 when the page has no icon resource.
     */
    @DrawableRes
    public int getPageIcon(int position) {
        return 0;
    }

    /**
     * Returns null when the page has no drawable.
     */
    public Drawable getPageDrawable(int position) {
        return null;
    }
}
