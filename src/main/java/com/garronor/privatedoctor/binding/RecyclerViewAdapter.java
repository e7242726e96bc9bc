/*
 * Connects RecyclerView to data binding: the "adapter" attribute maps straight to setAdapter. Two
 * spacing attributes add a SpaceItemDecoration with orientation code 1 or 0 and the space rounded
 * to an int.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;
import android.support.v7.widget.RecyclerView;

import com.garronor.privatedoctor.core.support.SpaceItemDecoration;

/**
 * Maps the "adapter" attribute on RecyclerView to its setAdapter method.
 */
@BindingMethods(
        @BindingMethod(
                type = RecyclerView.class,
                attribute = "adapter",
                method = "setAdapter")
)
public class RecyclerViewAdapter {

    /**
     * Each bind adds a new decoration without removing earlier ones, and a null space fails when
     * Math.round unboxes it.
     */
    @BindingAdapter("verticalSpace")
    public static void setVerticalSpace(RecyclerView recyclerView, Float space) {
        // 1: vertical
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, Math.round(space)));
    }

    @BindingAdapter("horizontalSpace")
    public static void setHorizontalSpace(RecyclerView recyclerView, Float space) {
        // 0: horizontal
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, Math.round(space)));
    }

}
