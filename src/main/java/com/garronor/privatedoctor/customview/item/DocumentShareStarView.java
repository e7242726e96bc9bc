/*
 * A grid of share-star entries backed by a ShareStarAdapter, which forwards append and update to
 * the adapter and reports the tapped entry through one click listener. It always disables nested
 * scrolling and always measures without a bound along its scrolling axis, so it is sized to show
 * every entry inside an outer scroll container.
 */
package com.garronor.privatedoctor.customview.item;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.privatedoctor.controls.Updatable;

import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridView;

/**
 * Document Share Star View
 * */
public class DocumentShareStarView extends IntensifyGridView implements
        com.garronor.privatedoctor.controls.Appendable<List<DocumentCenterData.ShareStar>>,
        Updatable<List<DocumentCenterData.ShareStar>>,
        IntensifyGridView.OnItemClickListener {

    public interface OnShareStarClickListener {
        public void onShareStarClick(DocumentCenterData.ShareStar shareStar);
    }

    private ShareStarAdapter mAdapter;

    private OnShareStarClickListener mOnShareStarClickListener;

    public DocumentShareStarView(Context context) {
        super(context);
    }

    public DocumentShareStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DocumentShareStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);
        // Nested scrolling is off in every case, matching the unbounded measuring in onMeasure.
        setNestedScrollingEnabled(false);
        mAdapter = new ShareStarAdapter(this);
    }

    @Override
    public void append(List<DocumentCenterData.ShareStar> para) {
        mAdapter.append(para);
    }

    @Override
    public void update(List<DocumentCenterData.ShareStar> para) {
        mAdapter.update(para);
    }

    public void setOnShareStarClickListener(OnShareStarClickListener listener) {
        // Registers this view with the grid first; clicks that arrive while the listener is null
        // are ignored in onItemClick.
        super.setOnItemClickListener(this);
        mOnShareStarClickListener = listener;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        if (mOnShareStarClickListener != null) {
            int position = viewHolder.getAdapterPosition();
            // Looks up the entry by its adapter position at click time.
            mOnShareStarClickListener.onShareStarClick(mAdapter.getShareStar(position));
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A spec of 0 is unspecified mode with size 0, so the list grows to fit all entries along
        // its orientation.
        if (getLayoutManager().getOrientation() == VERTICAL) {
            heightMeasureSpec = 0;
        } else {
            widthMeasureSpec = 0;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
