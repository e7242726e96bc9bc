/*
 * A grid of documents that hands its data to a DocumentAdapter and turns the grid's item clicks
 * into document-level callbacks. Two styled attributes are read at setup. The expand attribute
 * turns off nested scrolling and makes onMeasure measure the list with no bound along its
 * scrolling axis. The extra-always attribute is passed to the adapter. Data calls such as update,
 * append and remove, and the text and mode setters, go straight to the adapter. Clicks are sorted
 * by the row's view type into extra, ellipse or plain document callbacks.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.document.DocumentAdapter;
import com.garronor.privatedoctor.controls.Updatable;

import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridView;

public class DocumentListView extends IntensifyGridView implements
        com.garronor.privatedoctor.controls.Appendable<List<? extends DocumentVO>>,
        Updatable<List<? extends DocumentVO>>,
        IntensifyGridView.OnItemClickListener,
        IntensifyGridView.OnItemLongClickListener {

    /**
     * Read from the first styled attribute at setup; when true, the view sizes itself to all of
     * its rows.
     */
    private boolean mExpand;

    private boolean mExtraAlways;

    private boolean mForFriend = false;

    private DocumentAdapter mAdapter;

    private OnDocumentClickListener mOnDocumentClickListener;

    private OnEllipseDocumentClickListener mOnEllipseDocumentClickListener;

    private OnExtraDocumentClickListener mOnExtraDocumentClickListener;

    private OnDocumentLongClickListener mOnDocumentLongClickListener;

    public interface OnDocumentClickListener {
        void onDocumentClick(int position, DocumentVO vo);
    }

    public interface OnEllipseDocumentClickListener {
        void onEllipseDocumentClick(int position, DocumentVO vo);
    }

    /**
     * Receives the adapter's total count in place of a document.
     */
    public interface OnExtraDocumentClickListener {
        void onExtraDocumentClick(int position, int count);
    }

    public interface OnDocumentLongClickListener {
        /**
         * Its return value becomes the result of onItemLongClick.
         */
        boolean onDocumentLongClick(int position, DocumentVO vo);
    }

    public DocumentListView(Context context) {
        super(context);
    }

    public DocumentListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);

        // index 0: expand, index 1: extra always
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DocumentListView);
        // Both flags default to false when the attribute is absent.
        mExpand = ta.getBoolean(0, false);
        mExtraAlways = ta.getBoolean(1, false);
        ta.recycle();

        if (mExpand) {
            setNestedScrollingEnabled(false);
        }

        // Every delegating method below uses the adapter made here.
        mAdapter = new DocumentAdapter(this);
        mAdapter.setExtraAlways(mExtraAlways);
    }

    @Override
    public void update(List<? extends DocumentVO> para) {
        mAdapter.update(para);
    }

    @Override
    public void append(List<? extends DocumentVO> para) {
        mAdapter.append(para);
    }

    public int getCount() {
        return mAdapter.getCount();
    }

    /**
     * Positions at or past the count return null without reaching the adapter; negative positions
     * are passed through unchanged.
     */
    public DocumentVO getDocument(int position) {
        if (position < getCount()) {
            return mAdapter.getDocument(position);
        } else {
            return null;
        }
    }

    public List<? extends DocumentVO> getDocuments() {
        return mAdapter.getDocuments();
    }

    public void setEllipsizeText(String text) {
        mAdapter.setEllipsizeText(text);
    }

    public void setExtraText(String text) {
        mAdapter.setExtraText(text);
    }

    public void setExtraAlways(boolean extraAlways) {
        mExtraAlways = extraAlways;
        mAdapter.setExtraAlways(extraAlways);
    }

    public void forFriend(boolean forFriend) {
        mForFriend = forFriend;
        mAdapter.forFriend(forFriend);
    }

    /**
     * Positions at or past the count are ignored without notice.
     */
    public void remove(int position) {
        if (position < getCount()) {
            mAdapter.remove(position);
        }
    }

    /**
     * Each of the three click setters registers this view as the grid's one item click listener.
     * Setting any of them routes all clicks through onItemClick, which skips callbacks left unset.
     */
    public void setOnDocumentClickListener(OnDocumentClickListener listener) {
        mOnDocumentClickListener = listener;
        super.setOnItemClickListener(this);
    }

    public void setOnDocumentLongClickListener(OnDocumentLongClickListener listener) {
        mOnDocumentLongClickListener = listener;
        super.setOnItemLongClickListener(this);
    }

    public void setOnEllipseDocumentClickListener(OnEllipseDocumentClickListener listener) {
        mOnEllipseDocumentClickListener = listener;
        super.setOnItemClickListener(this);
    }

    public void setOnExtraDocumentClickListener(OnExtraDocumentClickListener listener) {
        mOnExtraDocumentClickListener = listener;
        super.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {

        // Read when the click happens, so it reflects rows added or removed since binding.
        int position = viewHolder.getAdapterPosition();

        // View types -3 and -2 mark the special rows; every other type, including normal document
        // rows, falls to the default branch.
        switch (viewHolder.getItemViewType()) {
            // extra item
            case -3:
                if (mOnExtraDocumentClickListener != null) {
                    mOnExtraDocumentClickListener.onExtraDocumentClick(position, mAdapter.getCount());
                }
                break;
            // ellipse item
            case -2:
                if (mOnEllipseDocumentClickListener != null) {
                    mOnEllipseDocumentClickListener.onEllipseDocumentClick(position, mAdapter.getDocument(position));
                }
                break;
            default:
                if (mOnDocumentClickListener != null) {
                    mOnDocumentClickListener.onDocumentClick(position, mAdapter.getDocument(position));
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder) {
        // Without a listener, the long click is reported as not handled.
        if (mOnDocumentLongClickListener != null) {
            int position = viewHolder.getAdapterPosition();
            return mOnDocumentLongClickListener.onDocumentLongClick(position, mAdapter.getDocument(position));
        } else {
            return false;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mExpand) {
            if (getLayoutManager().getOrientation() == VERTICAL) {
                // A measure spec of 0 means unspecified mode with size 0. In expand mode a
                // vertical list is therefore measured to its full content height, and a horizontal
                // one to its full width, so an outer scroll container can show every row.
                heightMeasureSpec = 0;
            } else {
                widthMeasureSpec = 0;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
