/*
 * Posts the doctor's score for one call to the call-quality endpoint, along with the department
 * id. The call id goes into the endpoint path. A loading dialog covers the request. A response
 * closes the dialog and tells the view the rating is done; an error closes it and shows the
 * exception's message.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Context;

import com.garronor.doctor.provider.model.network.http.HttpWebApi;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.toolbox.UrlEncodedRequestParams;
import com.landelin.hippo.throwable.HippoException;

/**
 * Sends the doctor's rating of a call (来电质量) to the server.
 */
class EvaluationPresenter extends Presenter<EvaluationCallback> {

    EvaluationPresenter(Context context, EvaluationCallback callback) {
        super(callback);
    }

    void evaluate(long callId, long departmentId, int score) {
        UrlEncodedRequestParams params = new UrlEncodedRequestParams();
        params.putExtra("score", String.valueOf(score));
        params.putExtra("departId", String.valueOf(departmentId));
        getViewer().showLoadingDialog();
        // Every occurrence of the exact token #{callId} in the path is replaced. For example,
        // callId 42 turns .../#{callId}/... into .../42/....
        addHttpRequest(new ApiRequest<>(HttpWebApi.PhoneConsult.CALL_QUALITY.replace("#{callId}", String.valueOf(callId)),
                params, HttpAccessResponse.class, new RequestListener<HttpAccessResponse>() {
            @Override
            public void onResponse(HttpAccessResponse response) {
                // Any response counts as done; its body is not checked.
                getViewer().cancelLoadingDialog();
                getViewer().onEvaluated();
            }
        }, new HippoResponse.ErrorListener() {
            @Override
            public void onErrorResponse(HippoException exception) {
                getViewer().cancelLoadingDialog();
                getViewer().showToastMessage(exception.getMessage());
            }
        }));
    }
}
