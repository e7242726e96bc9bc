/*
 * Lists the user's surveys by title and lets each one be deleted. onCreate builds a RecyclerView
 * with SurveyAdapter, asks SurveyEditPresenter for the list, and attaches a touch listener that
 * reports taps and long presses back here. Both gestures open a dialog with a single delete item.
 * The delete request carries the survey id and its index, and onDeleteSuccess removes the row only
 * when that index still holds the same id.
 */
package com.garronor.privatedoctor.activities.survey;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.network.http.response.domain.Survey;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.DividerItemDecoration;
import com.garronor.privatedoctor.customview.item.TitleItemView;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemClickListener;
import com.garronor.privatedoctor.customview.recycleview.OnRecycleViewItemLongClickListener;
import com.garronor.privatedoctor.customview.recycleview.RecycleViewItemTouchListener;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SurveyEditActivity extends BaseActivity<SurveyEditPresenter> implements SurveyEditViewer, OnRecycleViewItemClickListener, OnRecycleViewItemLongClickListener {

    /**
     * Backing list for SurveyAdapter; updateSurveys refills it in place.
     */
    private List<Survey> mSurveys;
    private SurveyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mSurveys = new ArrayList<>();
        mAdapter = new SurveyAdapter();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(mAdapter);
        // The list arrives later through updateSurveys, and until then the adapter shows no rows.
        getPresenter().loadSurvey();
        RecycleViewItemTouchListener recycleViewItemTouchListener = new RecycleViewItemTouchListener(recyclerView);
        recycleViewItemTouchListener.setItemClickListener(this);
        recycleViewItemTouchListener.setItemLongClickListener(this);
        recyclerView.addOnItemTouchListener(recycleViewItemTouchListener);
    }

    @Override
    protected SurveyEditPresenter newPresenter() {
        return new SurveyEditPresenter(this);
    }

    @Override
    public void updateSurveys(List<Survey> surveys) {
        mSurveys.clear();
        mSurveys.addAll(surveys);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(long surveyId, int position) {
        // For example, if id 7 was sent with index 2 and a reload moved id 9 into index 2 before
        // the response, nothing is removed and no toast appears.
        if (position < mSurveys.size() && mSurveys.get(position).getId() == surveyId) {
            mSurveys.remove(position);
            mAdapter.notifyDataSetChanged();
            showToastMessage(R.string.delete_success);
        }
    }


    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder) {
        // A long press acts exactly like a tap, and the boolean result is dropped.
        onItemClick(holder);
    }

    @Override
    public boolean onItemClick(RecyclerView.ViewHolder holder) {
        // The survey id is captured now; a row without an adapter position is ignored. The dialog
        // looks up that survey's current index when it is chosen, which can be later than the tap.
        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        final long surveyId = mSurveys.get(position).getId();
        new AlertDialog.Builder(this).setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the survey is no longer in the list when the item is chosen, no request is
                // sent.
                for (int i = 0; i < mSurveys.size(); i++) {
                    if (mSurveys.get(i).getId() == surveyId) {
                        getPresenter().deleteSurvey(surveyId, i);
                        return;
                    }
                }
            }
        }).show();
        return true;
    }


    /**
     * Holds the TitleItemView that shows one survey's title.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TitleItemView mTitleItemView;

        public TitleViewHolder(TitleItemView itemView) {
            super(itemView);
            mTitleItemView = itemView;
        }

        public void update(String title) {
            mTitleItemView.update(title);
        }
    }

    private class SurveyAdapter extends RecyclerView.Adapter<TitleViewHolder> {

        @Override
        public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets a new TitleItemView built from the activity context.
            return new TitleViewHolder(new TitleItemView(getContext()));
        }

        @Override
        public void onBindViewHolder(TitleViewHolder holder, int position) {
            holder.update(mSurveys.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return mSurveys.size();
        }
    }
}
