/*
 * Three-column grid of option tiles, such as message counts or days, from which the user picks one
 * value. fillData hands the data and a unit to the adapter, and setCheckedOption sets the initial
 * check by value. Taps go to a touch listener that toggles the tapped SelectionView directly, not
 * through the adapter, and then tells the registered listener the chosen value. The last chosen
 * value is kept in checkedOption, where 0 means the tapped tile ended unchecked.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.trialservice.common.adapter.TrialServiceSelectionAdapter;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemClickListener;
import com.garronor.privatedoctor.customview.recycleview.RecycleViewItemTouchListener;

import java.util.List;

public class TrialServiceSelectionView extends LinearLayout {
    private static final String TAG = "TrialServiceSelectionView";
    public static final String COUNT_UNIT = "条";
    public static final String DAY_UNIT = "天";
    /**
     * The value last reported to the listener. It is updated only when a listener is registered.
     */
    private int checkedOption = 0;
    private RecyclerView mRecycleView;
    private TrialServiceSelectionAdapter mAdapter;

    public interface OnStatusChangeListener {
        void onStatusChanged(int option);
    }

    private OnStatusChangeListener mListener;

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.mListener = listener;
    }


    public TrialServiceSelectionView(Context context) {
        super(context);
        init();
    }

    public TrialServiceSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrialServiceSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrialServiceSelectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.trial_service_selection_view, this);
        mRecycleView = (RecyclerView) findViewById(R.id.rv_selection_list);
        // Three tiles per row; each tile fills one grid cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.addItemDecoration(new TrialServiceSelectionAdapter.TrialServiceSelectionViewDecoration(getContext()));
        mAdapter = new TrialServiceSelectionAdapter(getContext());
        mRecycleView.setAdapter(mAdapter);
        RecycleViewItemTouchListener listener = new RecycleViewItemTouchListener(mRecycleView);
        listener.setItemClickListener(new OnRecycleViewItemClickListener() {

            // The tile tapped last, kept across clicks so that a previous check can be cleared.
            private SelectionView lastSelection;

            @Override
            public boolean onItemClick(RecyclerView.ViewHolder vh) {
                SelectionView selectionView = (SelectionView) vh.itemView;
                boolean status = selectionView.getStatus();
                // A check set through the adapter is cleared first; the child is looked up by
                // adapter position through the layout manager and may not be attached.
                if (mAdapter.getCheckedIndex() > -1) {
                    View checkedView = mRecycleView.getLayoutManager().findViewByPosition(mAdapter.getCheckedIndex());
                    if (checkedView != null) {
                        ((SelectionView) checkedView).setStatus(false);
                    }
                    mAdapter.setCheckedOption(-1);

                }
                // The previous tile is unchecked only when its state differs from the tapped
                // tile's state before the toggle. Tapping the same checked tile again finds equal
                // states and is unchecked by the toggle below.
                if (lastSelection != null && lastSelection.getStatus() != status) {
                    lastSelection.setStatus(false);
                }
                selectionView.setStatus(!status);
                if (mListener != null) {
                    // Example: with values [3, 7, 14], checking the middle tile reports 7 and
                    // unchecking it reports 0. If the holder has no adapter position (-1), the
                    // value at position 0 is used.
                    checkedOption = selectionView.getStatus() ? mAdapter.getValue(vh.getAdapterPosition()== -1?0:vh.getAdapterPosition()) : 0;
                    mListener.onStatusChanged(checkedOption);
                }
                lastSelection = selectionView;
                return false;
            }
        });
        mRecycleView.addOnItemTouchListener(listener);

    }

    public void setCheckedOption(int checkedOption) {
        mAdapter.setCheckedOption(checkedOption);
        // A full refresh is needed so that every tile rebinds and shows the new check.
        mAdapter.notifyDataSetChanged();
    }

    public void fillData(List<Integer> data) {
        // Uses the day unit as the default.
        mAdapter.refresh(data, DAY_UNIT);
    }

    public void fillData(List<Integer> data, String unit) {
        mAdapter.refresh(data, unit);
    }

    /**
     * Takes a position in the list, unlike setCheckedOption, which takes a value. It shows at the
     * next bind, since no refresh is triggered here.
     */
    public void setRecommendIndex(int index) {
        mAdapter.setRecommendIndex(index);
    }
}
