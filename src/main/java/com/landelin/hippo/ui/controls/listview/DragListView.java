/*
 * Lets the user long-press a row and drag a floating snapshot of it, then reports the start and
 * end adapter positions to a listener; taps are reported as position clicks. On touch down, the
 * row under the finger is recorded and given long-click and click listeners. The long click copies
 * the row into a bitmap and adds it as an overlay window through the WindowManager. While that
 * overlay exists and a drop listener is set, onTouchEvent consumes every event: moves slide the
 * overlay and auto-scroll near the edges, and the up event removes the overlay and calls drop.
 */
package com.landelin.hippo.ui.controls.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

public class DragListView extends ListView {
    private Context mContext;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private ImageView mDragView;
    /**
     * Distance from the pressed row's top to the touch point, so the overlay keeps the same grip
     * on the row as it moves.
     */
    private int mDragPointY;
    /**
     * Raw screen y minus local y at touch down; adding it to a local y gives the screen position
     * for the overlay window.
     */
    private int mDragOffSetY;
    private int mDragStartPosition;
    /**
     * Tracks the last row under the finger and becomes the drop target; the start position stays
     * fixed for the whole drag.
     */
    private int mDragCurrentPostion;
    /**
     * Auto-scroll thresholds in list coordinates, recomputed on every touch down.
     */
    private int mUpperBound;
    private int mLowerBound;
    private int mScaledTouchSlop;
    private final float mAlpha = 0.9f;
    private DropViewListener mDropViewListener;
    private ItemClickListener mItemClickListener;

    /**
     * Both constructors fetch the window manager that hosts the overlay and the touch slop used to
     * widen the scroll bounds.
     */
    public DragListView(Context context) {
        super(context);
        mContext = context;
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                int itemNum = pointToPosition(x, y);

                // Because of itemNum >= count - 1, the final adapter position can never be pressed
                // for a drag or a click.
                if (itemNum == AdapterView.INVALID_POSITION
                        || itemNum >= getAdapter().getCount() - 1) {
                    return super.onInterceptTouchEvent(ev);
                }

                mDragStartPosition = itemNum;
                mDragCurrentPostion = itemNum;

                // getChildAt takes an index among the visible children, so the first visible
                // position is subtracted from the adapter position.
                item = (ViewGroup) getChildAt(itemNum
                        - getFirstVisiblePosition());

                mDragPointY = y - item.getTop();
                mDragOffSetY = ((int) ev.getRawY()) - y;

                // Example: with a height of 900, y of 500 and a slop of 24, upper = min(476, 300)
                // = 300 and lower = max(524, 600) = 600, so scrolling starts only near the outer
                // thirds.
                mUpperBound = Math.min(y - mScaledTouchSlop, getHeight() / 3);
                mLowerBound = Math.max(y + mScaledTouchSlop, getHeight() * 2
                        / 3);

                // The drag begins on the long click, not on touch down; y is the down position
                // captured here.
                item.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Enabling the cache here is undone by destroyDrawingCache in
                        // stopDragging.
                        item.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                        startDragging(bitmap, y);
                        return true;
                    }
                });

                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(itemNum);
                        }

                    }
                });

                // falls through: a pending drag is stopped as well
            case MotionEvent.ACTION_UP:
                if (mDragView != null && mDragCurrentPostion != -1
                        && mDropViewListener != null) {
                    stopDragging();
                }
                break;
            default:
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are consumed only during a drag with a drop listener; otherwise ListView handles
        // scrolling and clicks as usual.
        if (mDragView != null && mDragCurrentPostion != -1
                && mDropViewListener != null) {
            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_UP:
                    int y = (int) ev.getY();
                    stopDragging();
                    int position = pointToPosition(0, y);
                    if (position != AdapterView.INVALID_POSITION) {
                        mDragCurrentPostion = position;
                    }

                    // Releasing above the first visible child or below the last one clamps the
                    // target to the first or last adapter position.
                    if (y < getChildAt(0).getTop()) {
                        mDragCurrentPostion = 0;
                    } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
                        mDragCurrentPostion = getAdapter().getCount() - 1;
                    }
                    // drop only reports the two positions; the list itself does not change its
                    // adapter.
                    if (mDragCurrentPostion >= 0
                            && mDragCurrentPostion < getAdapter().getCount()) {
                        mDropViewListener.drop(mDragStartPosition,
                                mDragCurrentPostion);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newY = (int) ev.getY();
                    dragView(newY);
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragging(Bitmap bitmap, int y) {
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.TOP;
        mLayoutParams.x = 0;
        // Example: a row top at 100, a touch at 130 (so mDragPointY is 30) and a list offset of
        // 200 give 130 - 30 + 200 = 300, which is the row's top on screen.
        mLayoutParams.y = y - mDragPointY + mDragOffSetY;

        mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE lets touches pass through to the list underneath, so the list keeps
        // receiving the move and up events.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.windowAnimations = 0;

        ImageView v = new ImageView(mContext);
        v.setImageBitmap(bitmap);

        mWindowManager.addView(v, mLayoutParams);
        mDragView = v;
    }

    private void stopDragging() {
        // The null check makes repeated calls harmless, since both the fall-through on touch down
        // and the up event may call this.
        if (mDragView != null) {
            mWindowManager.removeView(mDragView);
            mDragView = null;

            item.destroyDrawingCache();
        }
    }

    private void dragView(int y) {
        if (mDragView != null) {
            // Alpha is only applied once the overlay moves, so the first frame is drawn at the
            // default opacity.
            mLayoutParams.alpha = mAlpha;
            mLayoutParams.y = y - mDragPointY + mDragOffSetY;
            mWindowManager.updateViewLayout(mDragView, mLayoutParams);
        }

        int position = pointToPosition(0, y);
        if (position != AdapterView.INVALID_POSITION) {
            mDragCurrentPostion = position;
        }

        int speed = 0;
        // A positive speed pushes the current row's top down by 8 pixels, revealing earlier rows;
        // a negative speed reveals later rows.
        if (y < mUpperBound) {
            speed = 8;
        } else if (y > mLowerBound) {
            speed = -8;
        }
        if (speed != 0) {
            View v = getChildAt(mDragCurrentPostion - getFirstVisiblePosition());
            int pos = v.getTop();
            setSelectionFromTop(mDragCurrentPostion, pos + speed);

        }
    }

    /**
     * Without this listener, onTouchEvent never handles a drag, so no drop is ever reported.
     */
    public void setDropViewListener(DropViewListener dropViewListener) {
        mDropViewListener = dropViewListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface DropViewListener {
        void drop(int from, int to);
    }

    /**
     * The row pressed on the last touch down, shared by the long-click snapshot and stopDragging.
     */
    private ViewGroup item;

}
