package com.garronor.privatedoctor.activities.patient.article.view;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.landelin.hippo.service.network.http.RequestListener;

/**
 * The answer to a share to the resource centre.
 */
class ToCenterSuccessListener extends RequestListener<HttpAccessResponse> {

    private final ViewArticleActivity mActivity;

    ToCenterSuccessListener(ViewArticleActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResponse(HttpAccessResponse response) {
        if (!response.isSuccess()) {
            mActivity.showToastMessage(response.getMsg());
        }
        mActivity.onShareResult(response.isSuccess(), response.getMsg());
    }
}
