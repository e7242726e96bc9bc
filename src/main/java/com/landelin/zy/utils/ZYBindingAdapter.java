/*
 * Static data-binding adapters that map custom zy_ layout attributes onto view setters,
 * RecyclerView item decorations, and the prescription usage and price text. The binding framework
 * calls each adapter whenever its bound expression changes, passing the target view and the new
 * value. The methods keep no state of their own, so everything they set lives in the views and
 * decorations they configure.
 */
package com.landelin.zy.utils;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYPrescriptionVM;
import com.landelin.zy.view.ZYConsultFeeTextView;
import com.landelin.zy.view.ZYFuckingPriceView;
import com.landelin.zy.view.ZYMedicineGridView;
import com.landelin.zy.view.ZYMedicineRecyclerView;
import com.landelin.zy.view.ZYUsageTextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Custom Binding Adapters for ZY.
 */
public class ZYBindingAdapter {

    @SuppressWarnings("unused")
    @BindingAdapter("zy_thumbnail")
    public static void loadImage(SimpleDraweeView draweeView, String imageUri) {
        draweeView.setImageURI(imageUri);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_vertical_space")
    public static void setVerticalSpace(RecyclerView recyclerView, Float size) {
        // The Float is unboxed and rounded to whole pixels, so the bound value must not be null;
        // 7.6 becomes 8.
        RecyclerView.ItemDecoration decoration = new ZYSpaceDecoration(ZYSpaceDecoration.VERTICAL,
                Math.round(size));
        recyclerView.addItemDecoration(decoration);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_horizontal_space")
    public static void setHorizontalSpace(RecyclerView recyclerView, Float size) {
        // Same rounding as the vertical case, but the space goes to the right of each item.
        RecyclerView.ItemDecoration decoration = new ZYSpaceDecoration(ZYSpaceDecoration.HORIZONTAL,
                Math.round(size));
        recyclerView.addItemDecoration(decoration);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_divider")
    public static void setDivider(RecyclerView recyclerView, Drawable divider) {
        // This is the grid decoration, which casts the layout manager, so the RecyclerView must
        // use a GridLayoutManager.
        RecyclerView.ItemDecoration decoration = new ZYGridDecoration(divider);
        recyclerView.addItemDecoration(decoration);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_display_child")
    public static void setHorizontalSpace(ViewSwitcher switcher, Integer displayedChild) {
        // The Integer is unboxed for this comparison, so null is not accepted. The call is skipped
        // when the requested child is already shown.
        if (switcher.getDisplayedChild() != displayedChild) {
            switcher.setDisplayedChild(displayedChild);
        }
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_medicines")
    public static void setHorizontalSpace(ZYMedicineGridView gridView, List<ZYMedicine> medicines) {
        gridView.setMedicines(medicines);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_enable")
    public static void setEnable(View view, boolean isEnable) {
        view.setEnabled(isEnable);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_adapter")
    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_rv_medicine")
    public static void setMedicine(ZYMedicineRecyclerView view, List<ZYMedicine> medicines) {
        view.setMedicines(medicines);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_activated")
    public static void setActivated(View view, boolean isActivated) {
        view.setActivated(isActivated);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_checked")
    public static void setChecked(CompoundButton button, boolean isChecked) {
        button.setChecked(isChecked);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_visible")
    public static void setVisible(View view, boolean isVisible) {
        // GONE takes the view out of layout, unlike zy_invisible below, which keeps its space.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_invisible")
    public static void setInvisible(View view, boolean isInvisible) {
        // INVISIBLE hides the view but still reserves its layout space.
        view.setVisibility(isInvisible ? View.INVISIBLE : View.VISIBLE);
    }


    @SuppressWarnings("unused")
    @BindingAdapter("zy_consult_fee_in_fen")
    public static void setConsultFeePrice(ZYConsultFeeTextView view, long priceInFen) {
        view.setPriceInFen(priceInFen);
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_usages")
    public static void setUsages(ZYUsageTextView view, ZYPrescriptionVM vm) {
        // The view model supplies both the values and the template they are placed into.
        view.setText(vm.getUsageValues(), vm.getUsageTemplate());
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_usage_fee")
    public static void setUsageFee(ZYUsageTextView view, ZYPrescriptionVM vm) {
        // {value} is not a format specifier, so String.format leaves it intact for the view along
        // with the one-element count list. %.2f receives the per-dose price converted from fen, so
        // 1250 fen shows as 12.50.
        String txt = "共{value}剂，单剂：￥%.2f";
        // The division is done on a double so the fen remainder survives. Locale.CHINA keeps a dot
        // as the decimal separator.
        view.setText(Collections.singletonList(vm.getUsageCount()),
                String.format(Locale.CHINA, txt, (double) vm.getUsagePriceInFen() / 100));
    }

    @SuppressWarnings("unused")
    @BindingAdapter("zy_total_price")
    public static void setTotalPrice(ZYFuckingPriceView view, ZYPrescriptionVM vm) {
        String txt = "总计：￥%.2f";
        // This is the same fen conversion as the usage fee, so 39900 fen shows as 总计：￥399.00.
        view.setText(String.format(Locale.CHINA, txt, (double) vm.getTotalPriceInFen() / 100));
    }

}
