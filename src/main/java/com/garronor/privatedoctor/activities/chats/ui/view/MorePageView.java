/*
 * Shows one page of chat "more" actions as a four-column vertical grid of MoreItemView cells,
 * capped at eight items (two rows of four). update copies the given items into mMoreItems, which
 * the inner adapter reads directly, and then refreshes the adapter. A tap on a cell goes from the
 * view holder to the adapter's onViewHolderClick, which maps the holder's adapter position back to
 * an item and hands it to the OnMoreItemClickListener. onItemClick applies the same position check
 * to clicks delivered through the IntensifyGridView callback. The custom layout manager sizes each
 * cell so that two rows fill the view's height.
 */
package com.garronor.privatedoctor.activities.chats.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.view.MoreItemView;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridView;

/**
 * @function 聊天的更多item
 */
public class MorePageView extends RecyclerView implements IntensifyGridView.OnItemClickListener {

  private static final int SPAN_COUNT = 4;

  private static final int MAX_LINE = 2;

  /**
   * 2 * 4 = 8. Items beyond the eighth stay in mMoreItems but are never bound or shown.
   */
  private static final int MAX_ITEM = MAX_LINE * SPAN_COUNT;


  private MorePageAdapter mAdapter;
  /**
   * Owned by this view and shared with the adapter; update replaces the contents rather than the
   * list reference, so the adapter always sees the current items.
   */
  private List<InputMoreItem> mMoreItems = new ArrayList<>();


  private OnMoreItemClickListener mOnMoreItemClickListener;

  public MorePageView(Context context) {
    this(context, null);
  }

  public MorePageView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MorePageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  protected void initialize(Context context) {
    setLayoutManager(new MorePageLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL));
    setOverScrollMode(OVER_SCROLL_NEVER);
    mAdapter = new MorePageAdapter();
    setAdapter(mAdapter);
  }

  /**
   * Copies the items, so later changes to the caller's list do not reach the grid until update is
   * called again.
   */
  public void update(List<InputMoreItem> moreItems) {
    mMoreItems.clear();
    mMoreItems.addAll(moreItems);
    mAdapter.notifyDataSetChanged();
  }

  public void setOnMoreItemClickListener(OnMoreItemClickListener listener) {
    mOnMoreItemClickListener = listener;
  }

  @Override
  public void onItemClick(RecyclerView.ViewHolder viewHolder) {
    // getAdapterPosition can be NO_POSITION (-1), and this check excludes that value, as
    // onViewHolderClick below does.
    int position = viewHolder.getAdapterPosition();
    // The bound is getItemCount rather than the list size, so positions past MAX_ITEM are rejected
    // as well.
    if (position >= 0 && position < mAdapter.getItemCount()) {
      InputMoreItem item = mMoreItems.get(position);
      if (mOnMoreItemClickListener != null) {
        mOnMoreItemClickListener.onMoreItemClick(item);
      }
    }
  }


  public interface OnMoreItemClickListener {
    /**
     * 响应聊天页面更多
     *
     * @param moreItem
     */
    void onMoreItemClick(InputMoreItem moreItem);
  }

  interface OnViewHolderClickListener {
    void onViewHolderClick(RecyclerView.ViewHolder viewHolder);
  }

  /**
   * Registers itself as the item view's click listener once, at creation, so a recycled holder
   * needs no new listener when it is rebound.
   */
  private static class MorePageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private MoreItemView moreItemView;
    private OnViewHolderClickListener clickListener;

    public MorePageViewHolder(MoreItemView itemView, OnViewHolderClickListener clickListener) {
      super(itemView);
      this.moreItemView = itemView;
      this.clickListener = clickListener;
      itemView.setOnClickListener(this);
    }

    public void update(InputMoreItem item) {
      moreItemView.update(item);
    }

    @Override
    public void onClick(View v) {
      if (clickListener != null) {
        clickListener.onViewHolderClick(this);
      }
    }
  }

  private class MorePageAdapter extends RecyclerView.Adapter<MorePageViewHolder> implements OnViewHolderClickListener {


    @Override
    public MorePageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new MorePageViewHolder(new MoreItemView(parent.getContext()), this);
    }

    @Override
    public void onBindViewHolder(MorePageViewHolder holder, int position) {
      holder.update(getItem(position));
    }

    public InputMoreItem getItem(int position) {
      return mMoreItems.get(position);
    }

    @Override
    public int getItemCount() {
      // For 11 items this returns 8; for 3 items it returns 3.
      return Math.min(mMoreItems.size(), MAX_ITEM);
    }

    @Override
    public void onViewHolderClick(RecyclerView.ViewHolder viewHolder) {
      if (mOnMoreItemClickListener != null) {
        // The position is read at click time rather than bind time, so it reflects where the
        // holder sits after the data has changed.
        int position = viewHolder.getAdapterPosition();
        if (position >= 0 && position < getItemCount()) {
          mOnMoreItemClickListener.onMoreItemClick(getItem(position));
        }
      }
    }
  }


  private class MorePageLayoutManager extends GridLayoutManager {

    public MorePageLayoutManager(Context context, int spanCount, int orientation) {
      super(context, spanCount, orientation, false);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
      if (getOrientation() == HORIZONTAL) {
        return new LayoutParams(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()) / MAX_LINE, ViewGroup.LayoutParams.MATCH_PARENT);
      }
      // Vertical case: with a height of 400 px and 20 px of top and bottom padding, each cell is
      // (400 - 40) / 2 = 180 px tall. The max with 0 keeps the height non-negative before the view
      // has been measured.
      return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()) / MAX_LINE);
    }
  }
}
