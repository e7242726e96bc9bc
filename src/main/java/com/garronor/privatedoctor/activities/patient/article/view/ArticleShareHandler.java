package com.garronor.privatedoctor.activities.patient.article.view;

import android.app.Activity;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;

/**
 * Shares the article and hands the result to the screen.
 */
class ArticleShareHandler extends ShareHandler {

    private final ShareResultListener mListener;

    ArticleShareHandler(Activity activity, ShareResultListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    public void onShareFinish(boolean success, String responseMsg, DataShare dataShare) {
        mListener.onShareResult(success, responseMsg);
    }
}
