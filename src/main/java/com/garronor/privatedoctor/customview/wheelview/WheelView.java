/*
 * setItems rebuilds a column of TextViews with mOffset blank rows above and below the items, so
 * the first and last items can both reach the middle row, and it sizes the view to 2 × offset + 1
 * rows. onScrollChanged maps the scroll position to an index and recolours the rows, and lifting
 * the finger snaps that row exactly into the middle.
 */
package com.garronor.privatedoctor.customview.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items scroll past a middle row, and the item that stops in the middle is
 * the selected one. "offset" is the number of rows shown above and below the middle row.
 */
public class WheelView extends ScrollView {

    private static final int ITEM_PADDING_DP = 10;

    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    /**
     * Must be set before setItems, which builds the blank rows and the height from it; changing it
     * later leaves both as they were.
     */
    private int mOffset = 1;
    private int mSelectedIndex;
    private int mItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        for (String item : mItems) {
            mContainer.addView(createItem(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(createItem(""));
        }
        TextView first = (TextView) mContainer.getChildAt(0);
        first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // The row height comes from the first row, which is blank when offset is above 0; every
        // row gets the same size and padding from createItem.
        mItemHeight = first.getMeasuredHeight();
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        // For example, offset 1 with 60 px rows gives a 180 px view: one row above, the middle row
        // and one row below.
        lp.height = mItemHeight * (mOffset * 2 + 1);
        setLayoutParams(lp);
        // Keeps the old selection, clamped to the new list: index 5 with three items becomes 2.
        select(Math.min(mSelectedIndex, Math.max(0, mItems.size() - 1)));
    }

    public void setSeletion(int index) {
        select(index);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after pending layout. Index times row height puts that
                // item in the middle row, because of the blank rows above it.
                scrollTo(0, mSelectedIndex * mItemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    public String getSeletedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Waits 200 ms after release before snapping, while the index keeps following any
            // fling through onScrollChanged.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    snap();
                }
            }, 200);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItemHeight > 0 && !mItems.isEmpty()) {
            // With 60 px rows, a scroll of 95 gives 95 / 60 ≈ 1.58, which rounds to index 2.
            select(Math.round((float) t / mItemHeight));
        }
    }

    private void snap() {
        if (mItemHeight > 0) {
            smoothScrollTo(0, mSelectedIndex * mItemHeight);
        }
    }

    private void select(int index) {
        if (mItems.isEmpty()) {
            mSelectedIndex = 0;
            return;
        }
        mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
        // The child index is the item index plus offset, because of the blank rows; for example,
        // offset 1 and index 0 colour child 1.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(
                    i == mSelectedIndex + mOffset ? Color.parseColor("#0288D1") : Color.parseColor("#BBBBBB"));
        }
    }

    private TextView createItem(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setGravity(Gravity.CENTER);
        // 10 dp converted to pixels, for example 30 px at density 3.
        int padding = (int) (ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        return view;
    }
}
