/*
 * RecyclerView that overlays an empty-state view, inflated lazily from yf_layout_empty and added
 * as a child when an adapter is set. Each measure and layout pass sizes the overlay to match the
 * list. Its visibility follows the adapter's item count and is rechecked on layout and on
 * setAdapter. A data observer, moved from the old adapter to the new one, rechecks it as the data
 * changes.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.landelin.yifeng.R;

public class YFRecyclerView extends RecyclerView{
    private View mEmptyView;

    public YFRecyclerView(Context context) {
        super(context);
        initialize(context);
    }

    public YFRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public YFRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        ensureEmptyView();
        // Measured exactly to the list's size so the overlay fills it; ensureEmptyView runs here
        // because a measure pass can come before setAdapter.
        mEmptyView.measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ensureEmptyView();
        // Laid out in the list's own coordinates so it covers the list wherever it sits.
        mEmptyView.layout(0, 0, right - left, bottom - top);
        tryShowEmptyView();
    }

    private void tryShowEmptyView() {
        // Without an adapter, the visibility is left as it was. With zero items the overlay shows;
        // otherwise it is set to GONE.
        if (mEmptyView != null && getAdapter() != null) {
            mEmptyView.setVisibility(getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void ensureEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = inflate(getContext(), R.layout.yf_layout_empty, null);
            // Starts hidden until an adapter reports its count.
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        // Unregistering first stops the old adapter's changes from toggling the overlay after it
        // has been replaced.
        if (oldAdapter != null) oldAdapter.unregisterAdapterDataObserver(mObserver);
        super.setAdapter(adapter);
        ensureEmptyView();
        // the empty view may already be attached from an earlier adapter
        if (mEmptyView.getParent() == null) addView(mEmptyView);
        // Registered after super.setAdapter, so the observer follows the adapter now in use.
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        tryShowEmptyView();
    }

    private void initialize(Context context) {
    }

    /**
     * Only onChanged and the insert and remove callbacks are overridden; range changes and moves
     * leave the item count as it was.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            YFRecyclerView.this.tryShowEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            YFRecyclerView.this.tryShowEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            YFRecyclerView.this.tryShowEmptyView();
        }
    };
}
