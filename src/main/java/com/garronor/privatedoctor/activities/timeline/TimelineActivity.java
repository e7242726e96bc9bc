/*
 * Shows one topic's header above its timeline entries and reports the topic's follow state back
 * when the screen closes. onCreate reads the topic id from the extras and starts the presenter.
 * The presenter calls back onUpdateTopic with the topic for the header, onAppendTimeliness with
 * each page of entries, and onLoadMoreComplete after every request. Reaching the end of the list
 * asks for the next page through onLoadMore. Entries pile up in one list that the inner adapter
 * reads by position, and finish sets an OK result with the topic id and the header's current
 * follow state, which getSubscribeState reads on the caller's side.
 */
package com.garronor.privatedoctor.activities.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.IntensifyListView;
import com.garronor.privatedoctor.customview.timeline.TimelineHeaderView;
import com.garronor.privatedoctor.customview.timeline.TimelineView;
import com.garronor.privatedoctor.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic: its header (with the follow switch) over its timeline. The result tells the caller the
 * topic's follow state, so its list can follow suit.
 */
public class TimelineActivity extends BaseActivity<TimelinePresenter>
        implements TimelineViewer, IntensifyListView.OnLoadMoreListener {

    /**
     * Extra keys written by newIntent and read in onCreate; the two must stay in step.
     */
    private static final String EXTRA_TOPIC_ID = "topicId";
    private static final String EXTRA_SHOW_ALL = "showAll";

    /**
     * Backing list of the adapter, in page order; it is only appended to and never cleared.
     */
    private final List<Timeline> mTimelines = new ArrayList<>();
    /**
     * -1 when the intent has no topic id; the value is still returned in the result.
     */
    private long mTopicId;
    private TimelineHeaderView mHeaderView;
    private IntensifyListView mListView;
    private TimelineAdapter mAdapter;

    /**
     * The topics link is shown by default.
     */
    public static Intent newIntent(Context context, long topicId) {
        return newIntent(context, topicId, true);
    }

    /**
     * @param showAll whether the screen offers the list of all topics
     */
    public static Intent newIntent(Context context, long topicId, boolean showAll) {
        return new Intent(context, TimelineActivity.class).putExtra(EXTRA_TOPIC_ID, topicId)
                .putExtra(EXTRA_SHOW_ALL, showAll);
    }

    /**
     * @return the topic id and its follow state, each -1 when unknown
     */
    public static Pair<Long, Integer> getSubscribeState(Intent data) {
        // data must be non-null; a missing extra reads as -1, e.g. a result from a screen that set
        // neither extra.
        return Pair.create(data.getLongExtra(RESULT_TOPIC_ID, -1L), data.getIntExtra(RESULT_SUBSCRIBE_STATE, -1));
    }

    @Override
    protected TimelinePresenter newPresenter() {
        return new TimelinePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        mTopicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, -1L);
        View allView = findViewById(R.id.tv_all_topics);
        allView.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_ALL, true) ? View.VISIBLE : View.GONE);
        allView.setOnClickListener(this);
        mHeaderView = new TimelineHeaderView(this);
        mListView = (IntensifyListView) findViewById(R.id.ilv_timeline);
        // The header goes in before setAdapter, because ListView on older Android versions
        // requires that order for headers.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new TimelineAdapter();
        mListView.setAdapter(mAdapter);
        // With auto load more on, the list calls onLoadMore by itself, which asks the presenter
        // for the next page.
        mListView.setAutoLoadMore(true);
        mListView.setOnLoadMoreListener(this);
        // Loads the topic and its first page; the presenter restarts its paging here.
        getPresenter().load(mTopicId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_all_topics) {
            startActivity(TimelineSubscribeActivity.newIntent(this));
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(RESULT_TOPIC_ID, mTopicId);
        // -1 when finish runs before onCreate built the header, so the caller reads an unknown
        // state.
        data.putExtra(RESULT_SUBSCRIBE_STATE, mHeaderView == null ? -1 : mHeaderView.getSubscribeState());
        // The result is OK on every close, back included, since finish is where it is set.
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    public void onAppendTimeliness(List<Timeline> timelines) {
        // Each page is added at the end, then the adapter redraws the whole list.
        mTimelines.addAll(timelines);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateTopic(TimelineTopic topic) {
        mHeaderView.update(topic);
    }

    @Override
    public void onLoadMoreComplete() {
        // The presenter calls this after every request, failed ones included, and also when it
        // declines to load.
        mListView.setLoadMoreComplete(true);
    }

    private class TimelineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTimelines.size();
        }

        @Override
        public Timeline getItem(int position) {
            return mTimelines.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, which holds because entries are only ever appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound to the entry at this position; a new TimelineView is built
            // only when there is no row to reuse.
            if (convertView == null) {
                convertView = new TimelineView(TimelineActivity.this);
            }
            ((TimelineView) convertView).update(getItem(position), false);
            return convertView;
        }
    }
}
