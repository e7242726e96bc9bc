/*
 * Requests one page of the secret timeline and passes it to the view, then prepares topics that
 * are already in the list on a background thread. loadFeeds sends a GET with optional paging
 * bounds and a page size. A successful response goes to onFeedsLoaded with the refresh flag, and a
 * failed response or a network error goes to onFeedsError. fetchMoreTopics parses the JSON image
 * lists of a range of topics on an io thread. Then, on the main thread, it may insert the
 * add-friend invite card and asks the view to redraw, so the list changes only on the main thread.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import com.garronor.doctor.provider.model.network.http.response.secret.SecretFeedsResponse;
import com.garronor.doctor.provider.model.view.secret.BaseSecretTopic;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.view.secret.SecretInviteTopic;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.doctor.provider.model.network.http.HttpWebApi;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.google.gson.reflect.TypeToken;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.io.json.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the secret timeline page by page, and readies each new page for the list: the images of
 * its topics, and the invite card when the server asks for it.
 */
public class SecretFeedPresenter extends Presenter<SecretFeedView> {

    public SecretFeedPresenter(SecretFeedView viewer) {
        super(viewer);
    }

    /**
     * Ids of -1 start from the top of the timeline.
     */
    public void loadFeeds(final boolean isRefresh, long lastMajorId, long lastMinorId, int size) {
        ApiRequest<SecretFeedsResponse> request = new ApiRequest<>(HippoRequest.GET, HttpWebApi.Secret.FEED_TIME_LINE,
                SecretFeedsResponse.class, new RequestListener<SecretFeedsResponse>() {
            @Override
            public void onResponse(SecretFeedsResponse response) {
                if (response.isSuccess()) {
                    getViewer().onFeedsLoaded(isRefresh, response);
                } else {
                    getViewer().onFeedsError(response);
                }
            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                // A transport failure has no server response, so a newly built empty response is
                // passed instead; onFeedsError gets one type for both failures and must cope with
                // a response that carries no server data.
                getViewer().onFeedsError(new SecretFeedsResponse());
            }
        });
        // A negative id leaves out the bound, so the timeline starts from its newest topics; 0 is
        // still a bound, e.g. lastMajorId 0 sends maxMajorId=0.
        if (lastMajorId >= 0) {
            request.addUrlParam("maxMajorId", String.valueOf(lastMajorId));
        }
        if (lastMinorId >= 0) {
            request.addUrlParam("maxMinorId", String.valueOf(lastMinorId));
        }
        // The limit is always sent as given, with no check for zero or negative sizes.
        request.addUrlParam("limit", String.valueOf(size));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Parses the images of the topics in [offset, lastBound) and, when asked, puts the invite card
     * after them.
     */
    public void fetchMoreTopics(final List<BaseSecretTopic> topics, final boolean showInvite, final int offset, final int lastBound) {
        subscribe(Observable.create(new XROnSubscriber<Boolean>() {
            @Override
            public Boolean call() throws Throwable {
                // Both bounds are checked, so a lastBound past the end stops at the list size; an
                // offset at or past lastBound parses nothing.
                for (int i = offset; i < lastBound && i < topics.size(); i++) {
                    BaseSecretTopic topic = topics.get(i);
                    // Topics whose images are already parsed are skipped, so running over the same
                    // range again costs nothing; invite cards and any other non-SecretTopic
                    // elements are never touched.
                    if (topic instanceof SecretTopic && ((SecretTopic) topic).getImageInfos() == null) {
                        SecretTopic secretTopic = (SecretTopic) topic;
                        // getImages is read as a JSON array; the TypeToken gives Gson the element
                        // type, so the list holds ImageInfo objects rather than generic maps.
                        ArrayList<ImageInfo> images = GsonHelper.getGsonInstance().fromJson(secretTopic.getImages(),
                                new TypeToken<ArrayList<ImageInfo>>() {}.getType());
                        secretTopic.setImageInfos(images);
                    }
                }
                // The value only marks the end of the loop; onNext ignores it.
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean done) {
                        // The card is looked up again on each page, and contains() keeps it from
                        // being added when the list already holds an equal card from an earlier
                        // page.
                        SecretInviteTopic invite = SecretInviteTopic.getInviteTopic(SecretInviteTopic.InviteTopicType.ADD);
                        if (showInvite && !topics.contains(invite)) {
                            // The card goes right after the page's topics. Clamping to the size
                            // keeps the index valid when the list is shorter than lastBound: for
                            // size 12 and lastBound 20, it is inserted at 12.
                            topics.add(Math.min(lastBound, topics.size()), invite);
                        }
                        // Runs even when no card is added, so the newly parsed images get drawn.
                        getViewer().notifyAdapterChanged();
                    }
                }));
    }
}
