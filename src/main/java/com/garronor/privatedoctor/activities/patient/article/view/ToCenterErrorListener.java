package com.garronor.privatedoctor.activities.patient.article.view;

import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.throwable.HippoException;

/**
 * A share to the resource centre that failed on the way.
 */
class ToCenterErrorListener implements HippoResponse.ErrorListener {

    private final ViewArticleActivity mActivity;

    ToCenterErrorListener(ViewArticleActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onErrorResponse(HippoException exception) {
        mActivity.showToastMessage(exception.getMessage());
    }
}
