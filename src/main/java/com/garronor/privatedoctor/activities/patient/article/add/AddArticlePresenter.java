package com.garronor.privatedoctor.activities.patient.article.add;

import android.text.TextUtils;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.model.network.http.response.patient.education.AddArticleResponse;
import com.garronor.doctor.provider.model.network.http.HttpWebApi;
import com.garronor.doctor.provider.model.network.http.response.common.ParentDeptResponse;
import com.garronor.privatedoctor.activities.patient.article.EducationResourcePresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.BaseApplication;
import com.landelin.hippo.service.network.http.HippoRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.RequestParams;
import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ConfigService;

import java.io.File;
import java.sql.SQLException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Posts a photo as a new resource (optionally shared to a department) and keeps it in the local
 * library.
 */
public class AddArticlePresenter extends Presenter<AddArticleView> {

    private static final String TAG = "AddArticlePresenter";

    public AddArticlePresenter(AddArticleView viewer) {
        super(viewer);
    }

    /**
     * Looks up the parent of the doctor's department, the default place to share to.
     */
    public void setDepartment(String dept) {
        if (TextUtils.isEmpty(dept)) {
            return;
        }
        enqueue(XRWrapper.createService(ConfigService.class).getParentDepart(dept),
                new RequestCallback<AddArticleView, ParentDeptResponse>(getViewer()) {
                    @Override
                    public void onResponse(ParentDeptResponse response) {
                        if (response.isSuccess()) {
                            getViewer().setDepartmentName(response.getParent());
                        }
                    }
                });
    }

    public void submit(final boolean isShare, final String title, final String filePath,
                       final String department, final String subDepartment) {
        RequestParams params = new RequestParams() {
            @Override
            public RequestBody getRequestBody() {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("title", title)
                        .addFormDataPart("isShare", String.valueOf(isShare));
                if (department != null) {
                    builder.addFormDataPart("department", department);
                }
                if (subDepartment != null) {
                    builder.addFormDataPart("subDepartment", subDepartment);
                }
                File file = new File(filePath);
                builder.addFormDataPart("photo", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                return builder.build();
            }

            @Override
            public boolean notEmpty() {
                return true;
            }
        };
        getViewer().showLoadingDialog();
        BaseApplication.getInstance().addToRequestQueue(new ApiRequest<>(HippoRequest.POST,
                HttpWebApi.Patient.EducationResource.ADD_BY_PHOTO, AddArticleResponse.class, params,
                new RequestListener<AddArticleResponse>() {
                    @Override
                    public void onResponse(AddArticleResponse response) {
                        getViewer().cancelLoadingDialog();
                        if (!response.isSuccess()) {
                            getViewer().showToastMessage(response.getMsg());
                            return;
                        }
                        PatientEducationResource resource = GsonHelper.getGsonInstance().fromJson(
                                GsonHelper.getGsonInstance().toJson(response.getDocumentVO()), PatientEducationResource.class);
                        try {
                            EducationResourcePresenter.dao().createOrUpdate(resource);
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        getViewer().onSaveSuccess(resource);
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
