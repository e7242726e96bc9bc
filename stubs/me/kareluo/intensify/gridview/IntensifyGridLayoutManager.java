// Stand-in for IntensifyGridLayoutManager (me.kareluo.intensify:gridview, not served): a grid
// layout manager that also gives the size of one square block for the current width.
package me.kareluo.intensify.gridview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class IntensifyGridLayoutManager extends GridLayoutManager {

    private final Context mContext;

    private int mBlockWidth;

    private int mBlockHeight;

    /** Reads android:orientation and spanCount as GridLayoutManager does, then igv_column_count. */
    public IntensifyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setSpanCount(intAttr(attrs, "igv_column_count", getSpanCount()));
    }

    public IntensifyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mContext = context;
    }

    public IntensifyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        mContext = context;
    }

    /** Splits the space across the scroll axis into getSpanCount() square blocks. */
    public void computeSize() {
        int space = getOrientation() == VERTICAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        if (space <= 0) {
            space = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        mBlockWidth = space / Math.max(1, getSpanCount());
        mBlockHeight = mBlockWidth;
    }

    public int getBlockWidth() {
        computeSize();
        return mBlockWidth;
    }

    public int getBlockHeight() {
        computeSize();
        return mBlockHeight;
    }

    static int intAttr(AttributeSet attrs, String name, int defValue) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeIntValue(i, defValue);
                }
            }
        }
        return defValue;
    }
}
