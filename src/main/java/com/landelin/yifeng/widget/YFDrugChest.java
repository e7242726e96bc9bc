/*
 * Shows the drug chest's running totals in a bar. This FrameLayout binds its first inflated child
 * through a data-binding class and gives an adapter the price, item count and enabled flag read
 * from YFDrugChestManager. The same refresh runs on inflate and again whenever a ContentObserver
 * on the manager's observer URI fires. The observer is registered on attach and removed on detach,
 * so updates arrive only while the view is in a window. Clicks on the bar and recommend views
 * reach two empty protected hooks that subclasses override.
 */
package com.landelin.yifeng.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.landelin.yifeng.databinding.YfLayoutDrugChestBinding;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.model.YFDrugChestBarAdapter;

public class YFDrugChest extends FrameLayout implements View.OnClickListener {
    protected YfLayoutDrugChestBinding mBinding;
    /**
     * Built during field initialisation, after the super constructor has set the context, so it
     * exists before onFinishInflate binds it.
     */
    private YFDrugChestBarAdapter mAdapter = new YFDrugChestBarAdapter(getContext());
    private DrugChestObserver mObserver;
    public YFDrugChest(Context context) {
        super(context);
    }

    public YFDrugChest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFDrugChest(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFDrugChest(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must put the drug-chest layout root as this view's first child.
        mBinding = YfLayoutDrugChestBinding.bind(getChildAt(0));
        mBinding.setAdapter(mAdapter);
        mBinding.yfLyBar.setOnClickListener(this);
        mBinding.yfRecommend.setOnClickListener(this);
        updateDrugChestBar();
    }

    private void updateDrugChestBar() {
        mAdapter.setTotalPrice(YFDrugChestManager.price());
        mAdapter.setTotalCount(YFDrugChestManager.size());
        // The bar is enabled exactly when the chest holds something; a manual setEnabled lasts
        // only until the next refresh.
        mAdapter.setEnable(!YFDrugChestManager.isEmpty());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mAdapter.setEnable(enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler uses the attaching thread's looper, the UI thread for a view, so onChange
        // may touch views; true makes changes to descendant URIs notify too.
        getContext().getContentResolver().registerContentObserver(YFDrugChestManager.observerUri(), true,
                mObserver = new DrugChestObserver(new Handler(Looper.myLooper())));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A new observer is made on each attach, so this removes the one from the latest attach.
        getContext().getContentResolver().unregisterContentObserver(mObserver);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so the two views need distinct ids.
        if (v.getId() == mBinding.yfLyBar.getId()) {
            onBarClick();
        } else if (v.getId() == mBinding.yfRecommend.getId()) {
            onRecommendClick();
        }
    }

    protected void onBarClick() {}

    protected void onRecommendClick() {}

    private class DrugChestObserver extends ContentObserver {

        public DrugChestObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateDrugChestBar();
        }
    }
}
