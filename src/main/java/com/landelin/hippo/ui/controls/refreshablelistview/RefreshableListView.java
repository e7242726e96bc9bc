package com.landelin.hippo.ui.controls.refreshablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled down at its top: the helper's header view comes out
 * with the pull, and its state goes STATE_PULL, STATE_RELEASE (pulled past the header's
 * height), then STATE_REFRESHING when let go there, until onCompleteRefresh hides it again
 * (STATE_NORMAL). The helper starts the refresh when told STATE_REFRESHING.
 */
public class RefreshableListView extends ListView {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    private RefreshableHelper mHelper;
    private View mHeader;
    private int mHeaderHeight;
    private int mState = STATE_NORMAL;
    private float mDownY = -1;

    public RefreshableListView(Context context) {
        super(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the helper's header view as the first header; call it before setAdapter.
     */
    public void setRefreshableHelper(RefreshableHelper helper) {
        mHelper = helper;
        mHeader = helper.onInitRefreshHeaderView();
        mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeader.getMeasuredHeight();
        helper.onInitRefreshHeight(mHeaderHeight);
        setHeaderPadding(-mHeaderHeight);
        addHeaderView(mHeader, null, false);
    }

    private void setHeaderPadding(int top) {
        mHeader.setPadding(mHeader.getPaddingLeft(), top, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            mHelper.onRefreshStateChanged(mHeader, state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHelper == null || mState == STATE_REFRESHING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0 && getFirstVisiblePosition() == 0) {
                    mDownY = ev.getY();
                }
                float pulled = mDownY < 0 ? 0 : (ev.getY() - mDownY) / 2;
                if (pulled > 0) {
                    setHeaderPadding((int) pulled - mHeaderHeight);
                    setState(pulled >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mState == STATE_RELEASE) {
                    setHeaderPadding(0);
                    setState(STATE_REFRESHING);
                } else if (mState == STATE_PULL) {
                    onCompleteRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Hides the header once the refresh is done.
     */
    public void onCompleteRefresh() {
        if (mHeader != null) {
            setHeaderPadding(-mHeaderHeight);
            setState(STATE_NORMAL);
        }
    }
}
