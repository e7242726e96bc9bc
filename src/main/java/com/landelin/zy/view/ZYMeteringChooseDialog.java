/*
 * Presents a dialog with one number-picker row per Item and returns the chosen values in item
 * order when confirmed. Builder creates the dialog and forwards items and listeners to it.
 * setItems copies the items, resetUIViews adds or removes row views until their count matches, and
 * updateUI binds each row to the item at the same index. OK reads every row's picker into a list
 * for OnMeteringClickListener, cancel forwards its click, and either button then dismisses the
 * dialog.
 */
package com.landelin.zy.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.landelin.zy.R;
import com.landelin.zy.databinding.ZyLayoutItemMeteringBinding;
import com.landelin.zy.databinding.ZyLayoutMeteringBinding;

import java.util.ArrayList;
import java.util.List;

public class ZYMeteringChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds one row's title, picker range and starting value. It has no getters; updateUI reads
     * the fields directly. The setters change only this object, so the dialog reflects a change
     * only after setItems runs again.
     */
    public static class Item{
        private String title;
        private int minValue;
        private int maxValue;
        private int value;

        public Item(String title, int minValue, int maxValue, int value) {
            this.title = title;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.value = value;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMinValue(int minValue) {
            this.minValue = minValue;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }



    public static class Builder{

        private ZYMeteringChooseDialog mDialog;

        public Builder(Context context) {
            mDialog = new ZYMeteringChooseDialog(context);
        }


        public Builder setItems(List<Item> items) {
            mDialog.setItems(items);
            return this;
        }

        public Builder setOnClickListener(OnMeteringClickListener clickListener){
            mDialog.setOnMeteringClickListener(clickListener);
            return this;
        }

        public Builder setOnCancelClickListener(View.OnClickListener clickListener) {
            mDialog.setOnCancelClickListener(clickListener);
            return this;
        }


        /**
         * The Builder exposes no getter for the dialog, so this is its only way to display it.
         */
        public void show() {
            mDialog.show();
        }
    }


    private ZyLayoutMeteringBinding mBinding;

    private OnMeteringClickListener mOnMeteringClickListener;
    private View.OnClickListener mOnCancelClickListener;

    private List<Item> mItems;

    private LayoutInflater mLayoutInflater;

    public ZYMeteringChooseDialog(@NonNull Context context) {
        super(context, R.style.zy_LauncherTheme);
        mItems = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and set as content; both buttons route to
        // onClick here, which tells them apart by view id.
        mBinding = DataBindingUtil.inflate(mLayoutInflater, R.layout.zy_layout_metering, null, false);
        setContentView(mBinding.getRoot());
        mBinding.zyTvCancel.setOnClickListener(this);
        mBinding.zyTvOk.setOnClickListener(this);
    }

    public void setItems(List<Item> items) {
        mItems.clear();
        if (items != null) {
            // The Item objects are shared with the caller, but the list is a separate copy, so
            // later adds or removes on the caller's list don't change the rows.
            mItems.addAll(items);
        }
        resetUIViews();
        updateUI();
    }

    private void updateUI() {
        // After resetUIViews the child count equals mItems.size(), so the min normally equals the
        // item count; it still keeps the loop inside both.
        int max = Math.min(mItems.size(), mBinding.zyLayoutContainer.getChildCount());
        ZyLayoutItemMeteringBinding itemMeteringBinding;
        Item item;
        View view;
        for (int i = 0; i < max; i++){
            view = mBinding.zyLayoutContainer.getChildAt(i);
            // DataBindingUtil.bind gives the generated binding for each row view that resetUIViews
            // inflated.
            itemMeteringBinding = DataBindingUtil.bind(view);
            item = mItems.get(i);
            itemMeteringBinding.setTitle(item.title);
            // Min and max are set before the value, so the value is applied against this item's
            // range rather than the range left from an earlier item.
            itemMeteringBinding.zyNpValue.setMinValue(item.minValue);
            itemMeteringBinding.zyNpValue.setMaxValue(item.maxValue);
            itemMeteringBinding.zyNpValue.setValue(item.value);
        }
    }

    private void resetUIViews() {
        int uiViewsCount = mBinding.zyLayoutContainer.getChildCount();

        // Brings the child count in line with the item count. Example: 3 rows and 1 item removes
        // the child at index 1 twice, leaving the first row; 1 row and 3 items inflates two new
        // rows at the end.
        if (uiViewsCount == mItems.size()) {
            return;
        }else if (uiViewsCount < mItems.size()){
            while (mBinding.zyLayoutContainer.getChildCount() < mItems.size()) {
                ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.zy_layout_item_metering, null, false);
                mBinding.zyLayoutContainer.addView(binding.getRoot());
            }
        }else {
            while (mBinding.zyLayoutContainer.getChildCount() > mItems.size()) {
                mBinding.zyLayoutContainer.removeViewAt(mItems.size());
            }
        }
    }

    public void setOnCancelClickListener(View.OnClickListener clickListener) {
        this.mOnCancelClickListener = clickListener;
    }

    public void setOnMeteringClickListener(OnMeteringClickListener clickListener) {
        this.mOnMeteringClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zy_tv_ok) {
            if (mOnMeteringClickListener != null) {
                // Values are read in child order, which matches item order because updateUI binds
                // child i to item i; the list is built only when a listener is set.
                List<Integer> list = new ArrayList<Integer>();
                int size = mBinding.zyLayoutContainer.getChildCount();
                View view;
                ZyLayoutItemMeteringBinding itemMeteringBinding;
                for (int i = 0; i < size; i++) {
                    view = mBinding.zyLayoutContainer.getChildAt(i);
                    itemMeteringBinding = DataBindingUtil.bind(view);
                    list.add(itemMeteringBinding.zyNpValue.getValue());
                }
                mOnMeteringClickListener.onMeteringClick(list);
            }
        } else if (id == R.id.zy_tv_cancel) {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(v);
            }
        }
        // Dismissal follows the listener call for either button.
        dismiss();
    }

    public interface OnMeteringClickListener{
        void onMeteringClick(List<Integer> results);
    }

}
