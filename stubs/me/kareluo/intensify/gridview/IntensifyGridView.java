// Stand-in for IntensifyGridView (me.kareluo.intensify:gridview, not served): a RecyclerView grid
// whose IntensifyGridAdapter lays out its items and reports item clicks and long clicks.
package me.kareluo.intensify.gridview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class IntensifyGridView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.ViewHolder viewHolder);
    }

    private int mMaxLength;

    private OnItemClickListener mOnItemClickListener;

    private OnItemLongClickListener mOnItemLongClickListener;

    public IntensifyGridView(Context context) {
        this(context, null);
    }

    public IntensifyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntensifyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /** Runs from the constructor: reads igv_max_length and sets the default layout manager. */
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        mMaxLength = IntensifyGridLayoutManager.intAttr(attrs, "igv_max_length", Integer.MAX_VALUE);
        setLayoutManager(getDefaultLayoutManager(context, attrs, defStyleAttr));
    }

    protected IntensifyGridLayoutManager getDefaultLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        return new IntensifyGridLayoutManager(context, attrs, defStyleAttr, 0);
    }

    @Override
    public IntensifyGridLayoutManager getLayoutManager() {
        return (IntensifyGridLayoutManager) super.getLayoutManager();
    }

    /** Most items shown; the last slot becomes the ellipsize item when the adapter has more. */
    public int getMaxLength() {
        return mMaxLength > 0 ? mMaxLength : Integer.MAX_VALUE;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    void performItemClick(RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener != null && holder.getAdapterPosition() != NO_POSITION) {
            mOnItemClickListener.onItemClick(holder);
        }
    }

    boolean performItemLongClick(RecyclerView.ViewHolder holder) {
        return mOnItemLongClickListener != null && holder.getAdapterPosition() != NO_POSITION
                && mOnItemLongClickListener.onItemLongClick(holder);
    }
}
