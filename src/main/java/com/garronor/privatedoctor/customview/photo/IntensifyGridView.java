/*
 * Shows a photo grid in a RecyclerView that limits how many cells appear and can turn one cell
 * into an ellipsis item when the data does not fit. The adapter caps its item count at
 * min(maxLength, spanCount x maxLines) and at the data count plus extra cells. It assigns the
 * reserved ellipsis and extra view types before any custom type. Each view holder forwards clicks
 * to the adapter, which picks the grid's listener for the clicked cell's type. Before each layout
 * pass the layout manager derives block sizes, or in auto-fit mode the span count, from the free
 * space, and the item decoration adds the gaps.
 */
package com.garronor.privatedoctor.customview.photo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garronor.privatedoctor.R;

/**
 * 照片墙<br/>
 * 可以设置最大显示行数或者最大显示个数<br/>
 * 最大显示个数 = min(最大个数, 行数 x 列数)<br/>
 * 如果超出最大显示个数则视为超出<br/>
 * 超出部分使用省略项（ELLIPSIZE_TYPE）的ViewHolder显示<br/>
 * <br/>
 * 支持在配置文件中设置item宽高
 */
public class IntensifyGridView extends RecyclerView {

    /**
     * The ellipsis positions and block shapes share numbers: START and RECTANGLE are both 1, END
     * and SQUARE are both 3, so one attribute value serves either setting.
     */
    public static final int NONE = 0;
    public static final int START = 1;
    public static final int RECTANGLE = 1;
    public static final int END = 3;
    public static final int SQUARE = 3;
    /**
     * Reserved negative view types for extra and ellipsis cells; getItemType must not return these
     * values.
     */
    private static final int EXTRA_TYPE = -3;
    private static final int ELLIPSIZE_TYPE = -2;
    private static final String TAG = "IntensifyGridView";

    /**
     * Both caps default to Integer.MAX_VALUE, meaning no limit; getMaxCount multiplies maxLines in
     * long arithmetic, so this default cannot overflow.
     */
    private int mMaxLength = Integer.MAX_VALUE;
    private int mMaxLines = Integer.MAX_VALUE;
    /**
     * Number of cells appended after the data; they appear only while room remains under the max
     * count.
     */
    private int mExtraCount = 0;
    private int mEllipsize = NONE;
    private int mHorizontalSpacing = 0;
    private int mVerticalSpacing = 0;

    private IntensifyGridLayoutManager mLayoutManager;
    private IntensifyItemDecoration mDecoration;

    protected OnExtraClickListener mOnExtraClickListener;
    protected OnEllipsizeClickListener mOnEllipsizeClickListener;
    protected OnItemClickListener mOnItemClickListener;
    protected OnExtraLongClickListener mOnExtraLongClickListener;
    protected OnEllipsizeLongClickListener mOnEllipsizeLongClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public IntensifyGridView(Context context) {
        this(context, null, 0);
    }

    public IntensifyGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntensifyGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Styleable entries are read by index: 4 is max length, 5 max lines, 11 ellipsize, 3 extra
     * count, 1 and 2 the spacings. The decoration and layout manager are both built here from the
     * same spacing values. The layout manager also reads its orientation, span count and block
     * settings from the same AttributeSet.
     */
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IntensifyGridView);
        mMaxLength = typedArray.getInt(4, Integer.MAX_VALUE);
        mMaxLines = typedArray.getInt(5, Integer.MAX_VALUE);
        mEllipsize = typedArray.getInt(11, NONE);
        mExtraCount = typedArray.getInt(3, mExtraCount);
        mHorizontalSpacing = typedArray.getDimensionPixelSize(1, mHorizontalSpacing);
        mVerticalSpacing = typedArray.getDimensionPixelSize(2, mVerticalSpacing);
        typedArray.recycle();
        mDecoration = new IntensifyItemDecoration(mVerticalSpacing, mHorizontalSpacing);
        addItemDecoration(mDecoration);
        mLayoutManager = new IntensifyGridLayoutManager(context, attrs, defStyleAttr, 0);
        mLayoutManager.setSpacing(mVerticalSpacing, mHorizontalSpacing);
        // The decoration copies the orientation once, here; it uses it to decide which gap goes
        // between rows and which between columns.
        mDecoration.setOrientation(mLayoutManager.getOrientation());
        setLayoutManager(mLayoutManager);
    }

    /**
     * Read by getMaxCount each time the adapter's count is queried.
     */
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public void setMaxLength(int length) {
        mMaxLength = length;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    /**
     * LayoutManager in this View is IntensifyGridLayoutManager<br/>
     *
     * @param layout the same
     */
    public void setLayoutManager(IntensifyGridLayoutManager layout) {
        super.setLayoutManager(layout);
    }

    /**
     * @return IntensifyGridLayoutManager in this View
     */
    @Override
    public IntensifyGridLayoutManager getLayoutManager() {
        // Returns the field rather than super's value, so callers get the typed manager created in
        // initialize.
        return mLayoutManager;
    }

    /**
     * Please set Adapter in your adapter's constructor Method<br/>
     * please use setAdapter(IntensifyGridAdapter)
     */
    @Override
    final public void setAdapter(Adapter adapter) {
        // Final so that subclasses cannot replace it; the IntensifyGridAdapter constructor binds
        // through the more specific overload below.
        super.setAdapter(adapter);
    }

    /**
     * it's auto call in IntensifyGridAdapter's constructor
     * <br/>
     * @param adapter instance of IntensifyGridAdapter
     */
    public void setAdapter(IntensifyGridAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setEllipsize(int type) {
        mEllipsize = type;
    }

    /**
     * Ellipsize Type
     */
    public int getEllipsize() {
        return mEllipsize;
    }

    /**
     * extra item Click
     *
     * @param listener the same
     */
    public void setOnExtraClickListener(OnExtraClickListener listener) {
        mOnExtraClickListener = listener;
    }

    /**
     * ellipsize item Click
     *
     * @param listener the same
     */
    public void setOnEllipsizeClickListener(OnEllipsizeClickListener listener) {
        mOnEllipsizeClickListener = listener;
    }

    /**
     * common item Click
     *
     * @param listener the same
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * extra item LongClick
     *
     * @param listener the same
     */
    public void setOnExtraLongClickListener(OnExtraLongClickListener listener) {
        mOnExtraLongClickListener = listener;
    }

    /**
     * ellipsize item LongClick
     *
     * @param listener the same
     */
    public void setOnEllipsizeLongClickListener(OnEllipsizeLongClickListener listener) {
        mOnEllipsizeLongClickListener = listener;
    }

    /**
     * common item LongClick
     *
     * @param listener the same
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Blocks spacing
     *
     * @param vertical   vertical spacing
     * @param horizontal horizontal spacing
     */
    public void setSpacing(int vertical, int horizontal) {
        // Both copies must change together: the layout manager subtracts the gaps when sizing
        // blocks, and the decoration inserts them as offsets. If they differ, block sizes no
        // longer leave room for the gaps.
        mDecoration.set(vertical, horizontal);
        mLayoutManager.setSpacing(vertical, horizontal);
    }

    public interface OnExtraClickListener {

        void onExtraClick(IntensifyGridViewHolder holder);
    }

    public interface OnEllipsizeClickListener {

        void onEllipsizeClick(IntensifyGridViewHolder holder);
    }

    public interface OnItemClickListener {

        void onItemClick(IntensifyGridViewHolder holder);
    }

    public interface OnExtraLongClickListener {

        boolean onExtraLongClick(IntensifyGridViewHolder holder);
    }

    public interface OnEllipsizeLongClickListener {

        boolean onEllipsizeLongClick(IntensifyGridViewHolder holder);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(IntensifyGridViewHolder holder);
    }

    /**
     * Base item view for cells that refresh themselves from a data object passed to update.
     */
    public abstract static class IntensifyView<E> extends FrameLayout implements Updatable<E> {

        abstract public void update(E bean);

        public IntensifyView(Context context) {
            super(context);
        }
    }

    public interface Updatable<E> {
        void update(E bean);
    }

    /**
     * Registers itself for click and long click on its item view in the constructor; events do
     * nothing until bindClick supplies the adapter, which each bind hook does.
     */
    public static class IntensifyGridViewHolder extends RecyclerView.ViewHolder implements OnClickListener, OnLongClickListener {

        private OnIntensifyOnClickListener mOnIntensifyOnClickListener;

        public IntensifyGridViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bindClick(OnIntensifyOnClickListener listener) {
            mOnIntensifyOnClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (mOnIntensifyOnClickListener != null) {
                mOnIntensifyOnClickListener.onIntensifyClick(this);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false when no adapter is bound leaves the long press unconsumed.
            if (mOnIntensifyOnClickListener != null) {
                return mOnIntensifyOnClickListener.onIntensifyLongClick(this);
            }
            return false;
        }
    }

    public interface OnIntensifyOnClickListener {

        void onIntensifyClick(IntensifyGridViewHolder holder);

        boolean onIntensifyLongClick(IntensifyGridViewHolder holder);
    }

    /**
     * please use:<br/>
     * <p/>
     * if you need multi ViewType:
     * {@link IntensifyGridAdapter#getItemType(int)}<br/>
     * {@link IntensifyGridAdapter#onCreateCommonViewHolder(ViewGroup, int)}<br/>
     * {@link IntensifyGridAdapter#onBindCommonViewHolder(IntensifyGridViewHolder, int)}<br/>
     * <p/>
     * {@link IntensifyGridAdapter#getCount}<br/>
     * <p/>
     * {@link IntensifyGridAdapter#onCreateCommonViewHolder(ViewGroup, int)}<br/>
     * {@link IntensifyGridAdapter#onBindCommonViewHolder(IntensifyGridViewHolder, int)}<br/>
     * <p/>
     *
     * @param <VH>
     */
    public static abstract class IntensifyGridAdapter<VH extends IntensifyGridViewHolder>
            extends Adapter<VH> implements OnIntensifyOnClickListener {

        /**
         * The grid whose caps, ellipsis mode, extra count and listeners this adapter reads on
         * every count and type query.
         */
        private IntensifyGridView mGridView;

        public IntensifyGridAdapter(IntensifyGridView gridView) {
            mGridView = gridView;
            // Binds itself immediately, so the adapter is attached to the same grid whose fields
            // it reads.
            mGridView.setAdapter(this);
        }

        /**
         * @return min(getMaxCount(), getCount() + extra)
         * <p><p/>
         * PS:getCount() > getItemCount() is Ellipsize
         */
        @Override
        public final int getItemCount() {
            // With 10 data items, 1 extra, 3 spans, 2 lines and no length cap, the max count is 6
            // and this returns min(6, 11) = 6. With 2 data items the same grid returns min(6, 3) =
            // 3, and the last cell is the extra one.
            return Math.min(getMaxCount(), getCount() + mGridView.mExtraCount);
        }

        @Override
        public final void onBindViewHolder(VH holder, int position) {
            // Binding uses the same type resolution as creation, so ellipsis and extra cells reach
            // their own bind hooks.
            switch (getItemViewType(position)) {
                case EXTRA_TYPE:
                    onBindExtraViewHolder(holder, position);
                    break;
                case ELLIPSIZE_TYPE:
                    onBindEllipsizeViewHolder(holder, position);
                    break;
                default:
                    onBindCommonViewHolder(holder, position);
                    break;
            }

        }

        /**
         * Each bind hook attaches the adapter as the click target; overrides must call super, or
         * the cell's clicks are never forwarded.
         */
        @CallSuper
        public void onBindExtraViewHolder(VH holder, int position) {
            holder.bindClick(this);
        }

        @CallSuper
        public void onBindEllipsizeViewHolder(VH holder, int position) {
            holder.bindClick(this);
        }

        @CallSuper
        public void onBindCommonViewHolder(VH holder, int position) {
            holder.bindClick(this);
        }

        @Override
        public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case EXTRA_TYPE:
                    return onCreateExtraViewHolder(parent, viewType);
                case ELLIPSIZE_TYPE:
                    return onCreateEllipsizeViewHolder(parent, viewType);
                default:
                    return onCreateCommonViewHolder(parent, viewType);
            }
        }

        public VH onCreateExtraViewHolder(ViewGroup parent, int viewType) {
            return onCreateCommonViewHolder(parent, viewType);
        }

        public VH onCreateEllipsizeViewHolder(ViewGroup parent, int viewType) {
            // Ellipsis cells are created with the default type NONE, while extra cells pass
            // EXTRA_TYPE on to the common factory.
            return onCreateCommonViewHolder(parent, NONE);
        }

        /**
         * please use this method to instance ViewHolder<br/>
         *
         * @param parent ViewGroup
         * @return IntensifyGridViewHolder or extends it
         */
        public abstract VH onCreateCommonViewHolder(ViewGroup parent, int viewType);

        /**
         * default not multi ViewType<br/>
         * return NONE = 0<br/>
         * if you use multi viewType please start from NONE = 0<br/>
         * now -2 -3 is inner use<br/>
         *
         * @param position the same
         * @return positive integer
         */
        public int getItemType(int position) {
            return NONE;
        }

        @Override
        public void onIntensifyClick(IntensifyGridViewHolder holder) {
            // The type is recomputed from the holder's current layout position, so the listener
            // chosen follows the cell's role at click time.
            switch (getItemViewType(holder.getLayoutPosition())) {
                case EXTRA_TYPE:
                    if (mGridView.mOnExtraClickListener != null) {
                        mGridView.mOnExtraClickListener.onExtraClick(holder);
                    }
                    break;
                case ELLIPSIZE_TYPE:
                    if (mGridView.mOnEllipsizeClickListener != null) {
                        mGridView.mOnEllipsizeClickListener.onEllipsizeClick(holder);
                    }
                    break;
                default:
                    if (mGridView.mOnItemClickListener != null) {
                        mGridView.mOnItemClickListener.onItemClick(holder);
                    }
                    break;
            }
        }

        @Override
        public boolean onIntensifyLongClick(IntensifyGridViewHolder holder) {
            switch (getItemViewType(holder.getLayoutPosition())) {
                case EXTRA_TYPE:
                    if (mGridView.mOnExtraLongClickListener != null) {
                        return mGridView.mOnExtraLongClickListener.onExtraLongClick(holder);
                    }
                    break;
                case ELLIPSIZE_TYPE:
                    if (mGridView.mOnEllipsizeLongClickListener != null) {
                        return mGridView.mOnEllipsizeLongClickListener.onEllipsizeLongClick(holder);
                    }
                    break;
                default:
                    if (mGridView.mOnItemLongClickListener != null) {
                        return mGridView.mOnItemLongClickListener.onItemLongClick(holder);
                    }
                    break;
            }
            // Reached when the matching listener is absent; false leaves the long press unhandled.
            return false;
        }

        /**
         * @return getCount() - getItemCount()
         * <p><p/>
         * please don't call it before getItemCount() and getCount() ready
         */
        public int getEllipsizeCount() {
            // With 10 data items and 6 shown this gives 4; it is negative while extra cells show,
            // e.g. 2 data items and 3 shown give -1.
            return getCount() - getItemCount();
        }

        /**
         * @return min(maxLength, spanCount x maxLines)
         */
        public int getMaxCount() {
            // Span count times maxLines is computed in long and clamped to Integer.MAX_VALUE, so
            // the default maxLines cannot wrap; 3 spans, 2 lines and maxLength 5 give 5.
            return (int) Math.min(mGridView.mMaxLength, Math.min((long) mGridView.mLayoutManager.getSpanCount()
                    * mGridView.mMaxLines, Integer.MAX_VALUE));
        }

        /**
         * @return getMaxCount() < getCount
         */
        public boolean shouldEllipsize() {
            // Compares against the data count only, so extra cells never trigger an ellipsis.
            return getMaxCount() < getCount();
        }

        /**
         * if you needn't change this default value,
         * please don't override it
         *
         * @param position index
         * @return if position will be Ellipsize
         */
        public boolean isEllipsizeItem(int position) {
            // With START the first cell becomes the ellipsis; with END the last shown cell does,
            // e.g. position 5 when 6 items show. NONE or any other value yields false, so an
            // oversized list is simply cut off with no ellipsis cell.
            switch (mGridView.mEllipsize) {
                case START:
                    return position == 0;
                case END:
                    return position + 1 == getItemCount();
                default:
                    return false;
            }
        }

        /**
         * instead of {@link IntensifyGridAdapter#getItemType(int)}
         * <p/>
         * in Ellipsize:ELLIPSIZE_TYPE<br/>
         * then you needn't process in {@link IntensifyGridAdapter#getItemType}
         * <p/>
         * in Extra:EXTRA_TYPE<br/>
         * then you needn't process in {@link IntensifyGridAdapter#getItemType}
         */
        @Override
        @CallSuper
        public final int getItemViewType(int position) {
            // The ellipsis check runs first, so a cut list marks its chosen cell as ellipsis even
            // though its position is below the data count. Positions at or past getCount are extra
            // cells, and only the remaining positions reach getItemType.
            if (shouldEllipsize() && isEllipsizeItem(position)) {
                return ELLIPSIZE_TYPE;
            } else if (position >= getCount()) {
                return EXTRA_TYPE;
            }
            return getItemType(position);
        }

        /**
         * @return the count data's total
         */
        public abstract int getCount();

    }

    /**
     * GridLayoutManager
     * <br/>
     * default orientation is vertical<br/>
     * <p/>
     * -2 is WRAP_CONTENT<br/>
     * -1 is MATCH_PARENT<br/>
     */
    public static class IntensifyGridLayoutManager extends GridLayoutManager {

        /**
         * Copies of the gaps, subtracted from the usable area before block sizes are divided out.
         */
        private int mVerticalSpacing = 0;
        private int mHorizontalSpacing = 0;
        /**
         * When true, the span count is derived from the block size; otherwise the block size is
         * derived from the span count.
         */
        private boolean mAutoFit = false;
        /**
         * Hold WRAP_CONTENT or MATCH_PARENT codes until computeSize overwrites them with pixel
         * sizes; after that, later passes see the pixel value instead of the original code.
         */
        private int mBlockWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mBlockHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mBlockType = START;

        public IntensifyGridLayoutManager(Context context, int orientation) {
            super(context, orientation);
        }

        public IntensifyGridLayoutManager(Context context, int orientation, int spanCount, boolean reverseLayout) {
            super(context, orientation, spanCount, reverseLayout);
        }

        /**
         * -2 is WRAP_CONTENT<br/>
         * -1 is MATCH_PARENT<br/>
         * <p/>
         * reads autoFit, blockType and block size attributes of IntensifyGridView
         */
        public IntensifyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IntensifyGridView);
            mAutoFit = typedArray.getBoolean(6, false);
            mBlockType = typedArray.getInt(7, START);
            // Index 8 sets both block dimensions, then indices 9 and 10 override width and height
            // separately; a 100 px size with only a 60 px height gives 100 by 60.
            mBlockWidth = mBlockHeight = typedArray.getLayoutDimension(8, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBlockWidth = typedArray.getLayoutDimension(9, mBlockWidth);
            mBlockHeight = typedArray.getLayoutDimension(10, mBlockHeight);
            typedArray.recycle();
        }

        public void setSpacing(int vertical, int horizontal) {
            mVerticalSpacing = vertical;
            mHorizontalSpacing = horizontal;
        }

        public int getItemCount() {
            return super.getItemCount();
        }

        public void setSpanCount(int spanCount) {
            // Clamped to at least 1 because computeSize can pass 0 when a block is larger than the
            // usable area.
            super.setSpanCount(Math.max(spanCount, 1));
        }

        @Override
        public int getSpanCount() {
            // Never returns less than 1, which keeps the divisions in computeSize and the modulo
            // in the decoration away from zero.
            return Math.max(1, super.getSpanCount());
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Block sizes are refreshed before super lays out children, so default layout params
            // handed out during this pass carry the new size.
            computeSize();
            super.onLayoutChildren(recycler, state);
        }

        /**
         * In vertical orientation the gaps between columns are also subtracted; width 1000,
         * padding 20 on each side, 3 spans and 10 px spacing give 1000 - 40 - 20 = 940.
         */
        public int getValidWidth() {
            return getWidth() - getPaddingLeft() - getPaddingRight()
                    - (getOrientation() == HORIZONTAL ? 0 : (getSpanCount() - 1)) * mHorizontalSpacing;
        }

        public int getValidHeight() {
            return getHeight() - getPaddingTop() - getPaddingBottom()
                    - (getOrientation() == HORIZONTAL ? (getSpanCount() - 1) * mVerticalSpacing : 0);
        }

        public void computeSize() {
            int validWidth = getValidWidth();
            int validHeight = getValidHeight();
            // Skips sizing until the usable area is positive, for example before the first
            // measure, and leaves the block fields unchanged.
            if (validWidth <= 0 || validHeight <= 0) {
                return;
            }
            // The horizontal branch mirrors the vertical one below, with width and height swapped
            // and spans running down the height.
            if (getOrientation() == HORIZONTAL) {
                if (mAutoFit) {
                    switch (mBlockHeight) {
                        case ViewGroup.LayoutParams.WRAP_CONTENT:
                        case ViewGroup.LayoutParams.MATCH_PARENT:
                            mBlockHeight = validHeight;
                            break;
                    }
                    setSpanCount(validHeight / mBlockHeight);
                } else {
                    mBlockHeight = validHeight / getSpanCount();
                }
                if (mBlockType == SQUARE) {
                    mBlockWidth = mBlockHeight;
                } else if (mBlockWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                    mBlockWidth = validWidth;
                }
            } else {
                // In auto-fit mode, a WRAP_CONTENT or MATCH_PARENT width means one block fills the
                // row and the span becomes 1, while a fixed 300 px block in 940 px gives 3 spans.
                // Without auto-fit, 940 px across 3 spans gives 313 px blocks.
                if (mAutoFit) {
                    switch (mBlockWidth) {
                        case ViewGroup.LayoutParams.WRAP_CONTENT:
                        case ViewGroup.LayoutParams.MATCH_PARENT:
                            mBlockWidth = validWidth;
                            break;
                    }
                    setSpanCount(validWidth / mBlockWidth);
                } else {
                    mBlockWidth = validWidth / getSpanCount();
                }
                // SQUARE copies the width into the height; otherwise only a MATCH_PARENT height is
                // resolved to the usable height, and WRAP_CONTENT stays as it is.
                if (mBlockType == SQUARE) {
                    mBlockHeight = mBlockWidth;
                } else if (mBlockHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    mBlockHeight = validHeight;
                }
            }
        }

        /**
         * default Item LayoutParams
         *
         * @return {@link IntensifyGridLayoutManager#mBlockWidth}<br/>
         * {@link IntensifyGridLayoutManager#mBlockHeight}
         */
        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            // RecyclerView gives these params to item views that have none of their own, so such
            // cells take the computed block size.
            return new GridLayoutManager.LayoutParams(mBlockWidth, mBlockHeight);
        }
    }

    public static class IntensifyItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Set once from the layout manager in initialize; it decides whether spans run across
         * columns or down rows.
         */
        private int mOrientation = GridLayoutManager.VERTICAL;

        private int mVerticalSpacing = 0;
        private int mHorizontalSpacing = 0;

        public IntensifyItemDecoration(int vertical, int horizontal) {
            mVerticalSpacing = vertical;
            mHorizontalSpacing = horizontal;
        }

        public void set(int vertical, int horizontal) {
            mVerticalSpacing = vertical;
            mHorizontalSpacing = horizontal;
        }

        public void setOrientation(int orientation) {
            mOrientation = orientation;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Returns without touching outRect when both gaps are zero.
            if (0 == mVerticalSpacing && 0 == mHorizontalSpacing) {
                return;
            }
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int childPosition = parent.getChildLayoutPosition(view);
            int spanCount = layoutManager.getSpanCount();
            // Positions map to lines by index, with each cell taking one span. In horizontal mode
            // each column holds spanCount cells, so positions from spanCount onward get a left
            // gap, and every cell except the first in its column gets a top gap.
            if (GridLayoutManager.HORIZONTAL == mOrientation) {
                // 除第一列外左边留白
                if (childPosition >= spanCount) {
                    outRect.left = mHorizontalSpacing;
                }
                // 除第一行外顶部留白
                if (childPosition % spanCount > 0) {
                    outRect.top = mVerticalSpacing;
                }
            } else {
                // 除第一行外顶部留白
                if (childPosition >= spanCount) {
                    // In vertical mode with 3 spans, position 3 gets only a top gap, position 4
                    // gets top and left, and position 1 gets only left. Only top and left are set,
                    // so the first row and first column sit flush against the edge.
                    outRect.top = mVerticalSpacing;
                }
                // 除第一列外左边留白
                if (childPosition % spanCount > 0) {
                    outRect.left = mHorizontalSpacing;
                }
            }
        }
    }
}
