/*
 * Holds static data-binding setters that turn yf_ layout attributes into calls on views, image
 * views, lists, number pickers, view switchers and RecyclerView item decorations. Data binding
 * picks among the yf_adapter overloads by the bound view's type, so an AbsListView and a
 * RecyclerView share one attribute name. Spacing attributes wrap the rounded dimension in a
 * decoration from the tools package.
 */
package com.landelin.yifeng.core.binding;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landelin.yifeng.core.tools.SiteSpaceItemDecoration;
import com.landelin.yifeng.core.tools.SpaceItemDecoration;
import com.landelin.yifeng.view.YFNumberPicker;

public class YFViewBindingAdapter {

    @BindingAdapter(value = "yf_enable")
    public static void setEnable(View view, boolean enable) {
        view.setEnabled(enable);
    }

    @BindingAdapter(value = "yf_thumbnail")
    public static void setThumbnail(SimpleDraweeView view, String url) {
        // Appends a fixed path segment, so a url of a loads a/200, while yf_banner loads the url
        // exactly as given.
        view.setImageURI(url + "/200");
    }

    @BindingAdapter(value = "yf_banner")
    public static void setBanner(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    @BindingAdapter(value = "yf_adapter")
    public static void setYFAdapter(AbsListView view, ListAdapter adapter) {
        view.setAdapter(adapter);
    }

    /**
     * Chosen instead of the AbsListView overload when the bound view is a RecyclerView, since
     * RecyclerView is not an AbsListView.
     */
    @BindingAdapter(value = "yf_adapter")
    public static void setAdapter(RecyclerView view, RecyclerView.Adapter<?> adapter) {
        view.setAdapter(adapter);
    }

    @BindingAdapter(value = "yf_numberChanged")
    public static void setAdapter(YFNumberPicker view, YFNumberPicker.OnNumberValueChangedListener listener) {
        view.addOnNumberValueChangedListener(listener);
    }

    @BindingAdapter(value = "yf_activated")
    public static void setActivated(View view, boolean activable) {
        view.setActivated(activable);
    }

    @BindingAdapter(value = "yf_displayChild")
    public static void setDisplayChild(ViewSwitcher view, boolean index) {
        // Maps the flag to a child index: true shows child 1 and false shows child 0.
        view.setDisplayedChild(index?1:0);
    }

    @BindingAdapter(value = "yf_verticalSpace")
    public static void setVerticalSpace(RecyclerView view, Float ok) {
        // The Float is unboxed before rounding, so a null binding value throws a
        // NullPointerException, and a value of 7.5f rounds to an 8 offset below each item.
        view.addItemDecoration(new SpaceItemDecoration(RecyclerView.VERTICAL,Math.round(ok)));
    }
    @BindingAdapter(value = "yf_horizontalSpace")
    public static void setHorizontalSpace(RecyclerView view, Float ok) {
        view.addItemDecoration(new SpaceItemDecoration(RecyclerView.HORIZONTAL,Math.round(ok)));
    }

    @BindingAdapter(value = "yf_topSpace")
    public static void setTopSpace(RecyclerView view, Float ok) {
        // Each side attribute adds its own decoration, so setting both yf_topSpace and
        // yf_leftSpace on one list pads both sides.
        view.addItemDecoration(new SiteSpaceItemDecoration(SiteSpaceItemDecoration.SITE_TOP,Math.round(ok)));
    }

    @BindingAdapter(value = "yf_leftSpace")
    public static void setLeftSpace(RecyclerView view, Float ok) {
        view.addItemDecoration(new SiteSpaceItemDecoration(SiteSpaceItemDecoration.SITE_LEFT,Math.round(ok)));
    }

    @BindingAdapter(value = "yf_rightSpace")
    public static void setRightSpace(RecyclerView view, Float ok) {
        view.addItemDecoration(new SiteSpaceItemDecoration(SiteSpaceItemDecoration.SITE_RIGHT,Math.round(ok)));
    }
    @BindingAdapter(value = "yf_bottomSpace")
    public static void setBottomSpace(RecyclerView view, Float ok) {
        view.addItemDecoration(new SiteSpaceItemDecoration(SiteSpaceItemDecoration.SITE_BOTTOM,Math.round(ok)));
    }
}
