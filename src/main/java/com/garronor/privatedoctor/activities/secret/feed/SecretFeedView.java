/*
 * Callbacks through which the feed presenter hands a page or an error to the screen and asks it to
 * redraw the list.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import com.garronor.doctor.provider.model.network.http.response.secret.SecretFeedsResponse;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 信息动态页观察者
 */
public interface SecretFeedView extends Viewer {

    void onFeedsLoaded(boolean isRefresh, SecretFeedsResponse response);

    void onFeedsError(SecretFeedsResponse response);

    void notifyAdapterChanged();
}
