/*
 * A popup that shows search results as a ZYMedicineLabelLayout, or the other child of a view
 * switcher when there are none, and passes label taps on to its own callback. It registers itself
 * as the layout's callback, and on a selection it first dismisses and then forwards the label.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.landelin.zy.R;
import com.landelin.zy.ZYMedicineLabel;
import com.landelin.zy.databinding.ZyLayoutSearchPopBinding;
import com.landelin.zy.utils.ZYUtils;

import java.util.List;

public class ZYMedicinePopupWindow extends PopupWindow implements ZYMedicineLabelLayout.Callback {

    private ZyLayoutSearchPopBinding mBinding;
    private ZYMedicineLabelLayout.Callback mCallback;

    public ZYMedicinePopupWindow(Context context) {
        super(context, null, 0, R.style.zy_MedicineWindow);
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.zy_layout_search_pop, null, false);
        setContentView(mBinding.getRoot());

        mBinding.zyFlMedicines.setCallback(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take focus, so key input stays with the window beneath. The input
        // method mode and resize mode let it stay up alongside the keyboard, and touches outside
        // it dismiss it.
        setFocusable(false);
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void updateLabels(List<ZYMedicineLabel> labels) {
        mBinding.zyFlMedicines.setLabels(labels);
        // Child 1 is shown for a null or empty list, and child 0, the labels, otherwise.
        mBinding.zyVsSearch.setDisplayedChild(ZYUtils.isEmpty(labels) ? 1 : 0);
    }

    public void setCallback(ZYMedicineLabelLayout.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSelected(int position, ZYMedicineLabel label) {
        // With no callback set, a tap neither dismisses the popup nor reports anything.
        if (mCallback != null) {
            dismiss();
            mCallback.onSelected(position, label);
        }
    }
}
