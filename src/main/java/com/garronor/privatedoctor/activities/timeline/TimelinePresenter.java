/*
 * Pages through a topic's timeline for a TimelineViewer, one request at a time. load stores the
 * topic id and clears the sequence, then loadMore sends the topic request with the current
 * sequence. On success, the first response also updates the topic, the response's last sequence
 * becomes the next request's cursor, and its items are appended. Every path through loadMore ends
 * with onLoadMoreComplete.
 */
package com.garronor.privatedoctor.activities.timeline;

import com.garronor.doctor.provider.dal.pojo.response.TimelineTopicResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TopicService;

/**
 * Loads a topic and its timeline page by page, each page below the last sequence of the one
 * before; a sequence of zero or less means no more pages.
 */
public class TimelinePresenter extends Presenter<TimelineViewer> {

    private long mTopicId;
    /**
     * null means no page has arrived yet; it also marks the response whose topic updates the
     * header.
     */
    private Long mSeq;
    /**
     * Blocks a second request while one is out; it is reset on both response and failure.
     */
    private boolean mIsBusy;

    public TimelinePresenter(TimelineViewer viewer) {
        super(viewer);
    }

    public void load(long topicId) {
        mTopicId = topicId;
        mSeq = null;
        loadMore();
    }

    public void loadMore() {
        // E.g. after a response with last sequence 0, mSeq is 0 and each further call only reports
        // completion.
        if (mIsBusy || (mSeq != null && mSeq <= 0)) {
            getViewer().onLoadMoreComplete();
            return;
        }
        mIsBusy = true;
        enqueue(XRWrapper.createService(TopicService.class).topic(mTopicId, mSeq),
                new RequestCallback<TimelineViewer, TimelineTopicResponse>(getViewer()) {
                    @Override
                    public void onResponse(TimelineTopicResponse response) {
                        mIsBusy = false;
                        if (response.isSuccess()) {
                            if (mSeq == null) {
                                getViewer().onUpdateTopic(response.getTopic());
                            }
                            mSeq = response.getLastSeq();
                            // A page without items still moves the cursor.
                            if (response.getTimelineItems() != null) {
                                getViewer().onAppendTimeliness(response.getTimelineItems());
                            }
                        } else {
                            // A refused request leaves mSeq as it was, so the same page can be
                            // asked for again.
                            getViewer().showToastMessage(response.getMsg());
                        }
                        getViewer().onLoadMoreComplete();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        mIsBusy = false;
                        getViewer().onLoadMoreComplete();
                    }
                });
    }
}
