/*
 * Loads topic pages from TopicService and applies follow-state changes, reporting both to the
 * viewer. mSeq is a paging cursor: the first request sends Long.MAX_VALUE, and each successful
 * response replaces it with that page's last seq. mIsBusy lets one request run at a time. It is
 * cleared on the cursor-exhausted stop, on every response and on failure, so the next load-more
 * can go ahead.
 */
package com.garronor.privatedoctor.activities.timeline;

import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.doctor.provider.dal.pojo.response.TopicResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TopicService;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TimelineTopicPresenter extends Presenter<TimelineTopicViewer> {
    private static final String TAG = "TimelineTopicPresenter";

    private volatile boolean mIsBusy = false;

    /**
     * Sent with each request and changed only by a successful response.
     */
    private long mSeq = Long.MAX_VALUE;

    private int mPosition;

    public TimelineTopicPresenter(TimelineTopicViewer viewerDelegate) {
        super(viewerDelegate);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 加载专题详情。
     *
     * @param first true: 第一次调用；false：加载更多调用。
     */
    public void loadTopics(boolean first) {
        if (mIsBusy) {
            return;
        }

        mIsBusy = true;


        // After a response has set the cursor to 0 or less, every later call shows a toast, stops
        // the load-more indicator and clears the busy flag without making a request.
        if (mSeq <= 0) {
            ToastSingle.showToast(getViewer().getContext(), "已没有更多专题");
            getViewer().onStopLoadingMore();
            mIsBusy = false;
            return;
        }


        if (first) {
            getViewer().showLoadingDialog(R.string.loading);
        }


        TopicService service = XRWrapper.createService(TopicService.class);
        // Position 0 requests mine(mSeq); any other position requests recommend(mSeq).
        enqueue(mPosition == 0 ? service.mine(mSeq) : service.recommend(mSeq), new RequestCallback<TimelineTopicViewer, TopicResponse>(getViewer()) {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(TopicResponse response) {
                Logger.d(TAG, "response=" + response);
                if (response.isSuccess()) {
                    // An error response leaves the cursor unchanged, so the next attempt asks for
                    // the same page again.
                    mSeq = response.getLastSeq();
                    getViewer().onAppendTopics(response.getTopics());
                } else {
                    getViewer().showInfoDialog(response.getMsg());
                    Logger.w2Sys(TAG, response.getMsg());
                }

                // The flag is cleared and the indicator stopped after both successful and error
                // responses.
                mIsBusy = false;
                getViewer().onStopLoadingMore();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // Failure also clears the flag, so a later load-more can retry with the same
                // cursor.
                mIsBusy = false;
                getViewer().onStopLoadingMore();
            }
        });
    }

    /**
     * 更新专题状态。
     *
     * @param topics  专题列表。
     * @param topicId 专题ID。
     * @param state   专题新状态。
     */
    public void updateState(List<TimelineTopic> topics, final long topicId, final int state) {
        if (ValueUtils.isEmpty(topics)) {
            return;
        }


        // Topics are changed in place on the main thread, the same thread that appends pages and
        // draws the list.
        subscribe(Observable.just(topics).map(new Func1<List<TimelineTopic>, List<TimelineTopic>>() {
            @Override
            public List<TimelineTopic> call(List<TimelineTopic> topics) {
                for (TimelineTopic t : topics) {
                    // Every topic with a matching id is changed, not only the first one.
                    if (t.getId() == topicId) {
                        t.setFollowState(state);
                    }
                }
                return topics;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<TimelineTopic>>() {
            @Override
            public void call(List<TimelineTopic> topics) {
                // Runs after the loop, so the redraw shows all the changed states.
                getViewer().onUpdateTopics();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; the list is not redrawn.
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }
}
