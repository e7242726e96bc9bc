/*
 * Base screen for an expandable patient list. onCreate sets the layout, has the subclass build
 * mAdapter, then wires the list with a subclass header, this activity as scroll listener, and the
 * adapter. Scroll state is passed on to the adapter, so it knows when the user is touch-scrolling
 * or flinging and refreshes once the list goes idle.
 */
package com.garronor.privatedoctor.activities.base.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.main.base.BaseActivity;

public abstract class BaseAllPatientActivity<M, P extends BaseAllPatientPresenter> extends BaseActivity<P>
        implements AbsListView.OnScrollListener, BaseAllPatientViewer<M>
{
    protected ExpandableListView mExpandableListView;
    protected BaseAllPatientAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_all_patient);
        initAdapter();
        initViews();
    }

    protected void initViews(){
        mExpandableListView      = (ExpandableListView) findViewById(R.id.elv_patients);
        // The header goes in before setAdapter is called, with no data object (null) and marked
        // selectable (true).
        mExpandableListView.addHeaderView(createHeaderView(), null, true);
        mExpandableListView.setOnScrollListener(this);
        mExpandableListView.setAdapter(mAdapter);
    }

    /**
     * Subclasses assign mAdapter here; onCreate calls it before initViews.
     */
    protected abstract void initAdapter();

    protected abstract View createHeaderView();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //Do nothing, for Override Method
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and fling both count as scrolling; only the idle state clears the flag,
        // which also makes the adapter redraw.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mAdapter.setScrolling(true);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mAdapter.setScrolling(true);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                mAdapter.setScrolling(false);
                break;
        }
    }

}
