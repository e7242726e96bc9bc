/*
 * Shows a scrolling list of topics that the presenter loads page by page. The argument position
 * decides which feed the presenter requests. The fragment owns mTopics: the adapter reads it,
 * pages are appended to it, and the presenter's updateState changes entries in it. Tapping a row
 * opens TimelineActivity for a result, and the returned topic id and state flow back through the
 * presenter, which then asks this fragment to redraw.
 */
package com.garronor.privatedoctor.activities.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.customview.IntensifyListView;
import com.garronor.privatedoctor.customview.timeline.TimelineTopicItemView;
import com.garronor.privatedoctor.main.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TimelineTopicFragment extends BaseFragment<TimelineTopicPresenter>
        implements AbsListView.OnScrollListener,
        TimelineTopicViewer,
        IntensifyListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener {
    /**
     * 动态参数的KEY，值为父容器的位置。
     */
    public static final String KEY_POSITION = "POSITION";

    private static final int REQ_TIMELINE_TOPIC = 1;


    private IntensifyListView mIntensifyListView;

    private TopicAdapter mAdapter;


    private List<TimelineTopic> mTopics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            // The position has to be set here, before onViewCreated starts the first load, because
            // the presenter picks the feed from it; with no arguments the presenter keeps its
            // default of 0.
            getPresenter().setPosition(arg.getInt(KEY_POSITION, 0));
        }

        // One list shared by reference: the adapter counts and binds from it, and updateState
        // changes its topics in place.
        mTopics = new ArrayList<>();
        mAdapter = new TopicAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIntensifyListView = (IntensifyListView) view.findViewById(R.id.ilv_topic);

        mIntensifyListView.setAdapter(mAdapter);
        mIntensifyListView.setAutoLoadMore(true);
        mIntensifyListView.setOnLoadMoreListener(this);
        mIntensifyListView.setOnScrollListener(this);
        mIntensifyListView.setLoadMoreComplete(true);
        mIntensifyListView.setOnItemClickListener(this);


        // Passing true shows the loading dialog; the presenter ignores further calls while a
        // request is still running.
        getPresenter().loadTopics(true);
    }

    @Override
    protected TimelineTopicPresenter newPresenter() {
        return new TimelineTopicPresenter(this);
    }

    @Override
    public void onAppendTopics(List<TimelineTopic> topics) {
        // Pages are appended in arrival order; nothing here removes duplicates. A page without a
        // topic list adds nothing.
        if (topics != null) {
            mTopics.addAll(topics);
        }
        mAdapter.notifyDataSetChanged();
        mIntensifyListView.setLoadMoreComplete(true);
    }

    @Override
    public void onUpdateTopics() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStopLoadingMore() {
        mIntensifyListView.setLoadMoreComplete(true);
    }

    @Override
    public void onLoadMore() {
        // Fired by the list when it reaches its end; false skips the dialog, and the presenter
        // continues from its stored cursor.
        getPresenter().loadTopics(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, whether touch scroll or fling, counts as scrolling and is
        // passed to every row bound after this.
        mAdapter.setScrolling(SCROLL_STATE_IDLE != scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TimelineTopic topic = mAdapter.getItem(position);

        Intent intent = TimelineActivity.newIntent(getContext(), topic.getId(), false);
        startActivityForResult(intent, REQ_TIMELINE_TOPIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_TIMELINE_TOPIC && data != null) {
            // The result carries the topic id and its new subscribe state.
            Pair<Long, Integer> pair = TimelineActivity.getSubscribeState(data);

            // Either value being -1 skips the update; otherwise every loaded topic with that id
            // gets the new state.
            if (pair.first != -1 && pair.second != -1) {
                getPresenter().updateState(mTopics, pair.first, pair.second);
            }
        }

        // The super call runs for every request code, after the topic handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 列表适配器。
     */
    private class TopicAdapter extends BaseAdapter {

        /**
         * Passed to each row in getView; it is false until the list first reports movement.
         */
        private boolean mIsScrolling = false;

        @Override
        public int getCount() {
            return mTopics.size();
        }

        @Override
        public TimelineTopic getItem(int position) {
            return mTopics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; pages only append, so existing rows keep their
            // ids.
            return position;
        }

        public void setScrolling(boolean isScrolling) {
            mIsScrolling = isScrolling;
            // When motion stops, visible rows are rebound with false. For example, a fling ends,
            // the state becomes idle, this runs notifyDataSetChanged, and getView calls
            // update(topic, false).
            if (!isScrolling) {
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is built only when the list has none to recycle; otherwise the
            // recycled view is rebound.
            if (convertView == null) {
                convertView = new TimelineTopicItemView(getContext());
            }

            ((TimelineTopicItemView) convertView).update(getItem(position), mIsScrolling);

            return convertView;
        }
    }
}
