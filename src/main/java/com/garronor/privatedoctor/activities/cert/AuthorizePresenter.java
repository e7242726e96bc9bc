/*
 * Loads the doctor's certification record and submits certification photos for the authorize
 * screen, reporting results to an AuthorizeViewer. loadData caches the record, which getAuthStatus
 * then prefers over the login user's stored status. commit builds a multipart form from the
 * invitation code and image infos and sends it through the verify service.
 */
package com.garronor.privatedoctor.activities.cert;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.network.http.response.verify.VerifyResponse;
import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.form.model.PictureFormItemModel;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.VerifyService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AuthorizePresenter extends Presenter<AuthorizeViewer>{

    private static final String TAG = AuthorizePresenter.class.getSimpleName();

    /**
     * Null until the first successful load; getAuthStatus falls back to the login user while it is
     * null.
     */
    private AuthCertifyInfo mAuthInfo;

    public AuthorizePresenter(AuthorizeViewer viewer) {
        super(viewer);
    }

    public void loadData() {
        VerifyService service = XRWrapper.createService(VerifyService.class);
        // The record is requested with the fixed id 1.
        long id = 1;
        enqueue(service.loadVerify(id), new RequestCallback<AuthorizeViewer, VerifyResponse>(getViewer()) {
            @Override
            public void onResponse(VerifyResponse response) {
                if (response.isSuccess()) {
                    mAuthInfo = response.getDoctorCertify();
                    List<PictureFormItemModel> list = new ArrayList<>();
                    // A record without photos yields an empty list, so on success the viewer gets
                    // a non-null list.
                    if (mAuthInfo.getPhotos() != null){
                        int length = mAuthInfo.getPhotos().length;
                        for (int i = 0 ; i < length ; i++) {
                            list.add(new PictureFormItemModel(mAuthInfo.getPhotos()[i]));
                        }
                    }
                    getViewer().onGetAuthentication(mAuthInfo, list);
                } else {
                    // A server error is shown as a dialog and leaves mAuthInfo unchanged.
                    getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }

    public int getAuthStatus() {
        return mAuthInfo == null ? ApplicationManager.getLoginUser().getAuthCertifyStatus() : mAuthInfo.getStatus();
    }

    /**
     * 描述: 提交邀请码和认证图片. <br/>
     */
    public void commit(String invitationCode, ImageInfo[] imageInfos) {
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        // Every form value, plain text or JSON, is sent with the octet-stream media type.
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // A blank invitation code is left out of the form.
        if (!ValueUtils.isBlank(invitationCode)) {
            params.put("invitor", RequestBody.create(mediaType, invitationCode));
        }
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        JsonArray array = new JsonArray();
        boolean hasPart = false;
        // Images with a null picUrl get no part but still add a JSON entry: three infos with one
        // null URL give two parts and an array of three.
        for (ImageInfo info : imageInfos) {
            if (info.getPicUrl() != null) {
                requestBody.addPart(MultipartBody.Part.create(RequestBody.create(mediaType, info.getPicUrl())));
                hasPart = true;
            }
            JsonObject json = new JsonObject();
            json.addProperty("picUrl", info.getPicUrl());
            json.addProperty("size", info.getSize());
            json.addProperty("w", info.getW());
            json.addProperty("h", info.getH());
            json.addProperty("original", info.getOriginal());
            array.add(json);
        }

        // photo is added only when at least one URL was present; with no images neither photo nor
        // images is sent, only typ and possibly invitor.
        if (array.size() > 0) {
            if (hasPart) {
                params.put("photo", requestBody.build());
            }
            params.put("images", RequestBody.create(mediaType, GsonHelper.getGsonInstance().toJson(array)));
        }
        params.put("typ", RequestBody.create(mediaType, "1"));
        VerifyService service = XRWrapper.createService(VerifyService.class);
        enqueue(service.verify(params),new RequestCallback<AuthorizeViewer, LoginResponse>(getViewer()) {
            @Override
            public void onResponse(LoginResponse response) {
                // Success goes to onCommitSuccess, which reloads after confirmation; failure only
                // toasts the server message.
                if (response.isSuccess()) {
                    Logger.i(TAG, "upload success, respone :" + response.toString());
                    getViewer().onCommitSuccess();
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }


        });
    }

}
