/*
 * Fills in the bar's two click hooks. A bar click records two analytics events and shows a
 * YFDrugChestDialog that is created lazily and then reused. A recommend click starts
 * YFDrugChestActivity. The dialog path casts the view's context to FragmentActivity, so the bar
 * must live in one.
 */
package com.landelin.yifeng.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.ui.chest.YFDrugChestActivity;
import com.landelin.yifeng.work.pojo.YFZhugeData;

public class YFDrugChestBar extends YFDrugChest {
    private YFDrugChestDialog mDrugChestDialog;
    public YFDrugChestBar(Context context) {
        super(context);
    }

    public YFDrugChestBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFDrugChestBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YFDrugChestBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }


    @Override
    protected void onBarClick() {
        YFPharmacy.writeEventLog("MedicineHasChoosed");
        YFPharmacy.zhugeTrack(getContext(),new YFZhugeData("药品推荐功能使用").putPro("使用功能名称","底栏快速预览"));
        ensureWindow();
        // A context that is not a FragmentActivity, such as a wrapped context, makes this cast
        // throw.
        FragmentActivity context = (FragmentActivity) getContext();
        // Skips show while the same dialog instance is already added, so quick repeated taps open
        // it only once.
        if (!mDrugChestDialog.isAdded()) {
            mDrugChestDialog.show(context.getSupportFragmentManager(),YFDrugChestDialog.class.getName());
        }
    }

    @Override
    protected void onRecommendClick() {
        getContext().startActivity(new Intent(getContext(), YFDrugChestActivity.class));
    }

    private void ensureWindow() {
        // Created on the first click and kept, so later clicks reuse the same fragment.
        if (mDrugChestDialog == null) {
            mDrugChestDialog = new YFDrugChestDialog();
        }
    }
}
