/*
 * Loads the doctor's certification record and submits certification photos for the screen that
 * implements VerifyViewer. loadData fetches the record, wraps each photo entry in a
 * PictureFormItemModel, and passes the record and list to onGetCertifyInfo. commit packs the
 * invitation code, the uploaded images and a type field into a multipart map. It reports success
 * through onCommitSuccess, or shows the server message as a toast. The logged-in doctor is
 * captured once at construction and served through getDoctor.
 */
package com.garronor.privatedoctor.activities.cert;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.network.http.response.verify.VerifyResponse;
import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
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

public class VerifyPresenter extends Presenter<VerifyViewer> {
    public static final String TAG;
    /**
     * Read from ApplicationManager once, in the constructor. Later changes to the login user are
     * not picked up.
     */
    private DoctorViewModel mDoctor;
    private AuthCertifyInfo mAuthInfo;

    static {
        TAG = "VerifyPresenter";
    }

    public VerifyPresenter(VerifyViewer viewer) {
        super(viewer);
        mDoctor = ApplicationManager.getLoginUser();
    }

    /**
     * On a failed response the server message is shown in an info dialog, and onGetCertifyInfo is
     * not called.
     */
    public void loadData() {
        enqueue(XRWrapper.createService(VerifyService.class).loadVerify(0L), new RequestCallback<VerifyViewer, VerifyResponse>(getViewer()) {
            @Override
            public void onResponse(VerifyResponse response) {
                if(response.isSuccess())
                {
                    mAuthInfo = response.getDoctorCertify();
                    List<PictureFormItemModel> pictures = new ArrayList<PictureFormItemModel>();
                    // A record without a photo array yields an empty list, so the screen falls
                    // back to the upload prompt.
                    if (mAuthInfo.getPhotos() != null) {
                        int size = mAuthInfo.getPhotos().length;
                        for (int i = 0; i < size; i++) {
                            pictures.add(new PictureFormItemModel(mAuthInfo.getPhotos()[i]));
                        }
                    }
                    getViewer().onGetCertifyInfo(response.getDoctorCertify(), pictures);
                }
                else
                {
                    getViewer().showInfoDialog(response.getMsg());
                }
            }
        });

    }

    public DoctorViewModel getDoctor() {
        return mDoctor;
    }



    /**
     * Each image adds a part to the "photo" multipart body, with the image's picUrl string as
     * content, and an object to the "images" JSON array. For example, two images give a "photo"
     * body with two parts and an "images" array of two objects. Both entries are added only when
     * there is at least one image. "invitor" is sent only for a non-blank code, and "typ" is
     * always "0".
     */
    public void commit(String invitationCode, ImageInfo[] images) {
        Map<String, RequestBody> bodyMap = new HashMap<>();  //保存上传参数的Map
        MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

        if (!ValueUtils.isBlank(invitationCode)) {
            bodyMap.put("invitor", RequestBody.create(MEDIA_TYPE_STREAM, invitationCode));
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        JsonArray photoJson = new JsonArray();
        for (ImageInfo imageInfo : images) {
            builder.addPart(MultipartBody.Part.create(RequestBody.create(MEDIA_TYPE_STREAM, imageInfo.getPicUrl())));
            JsonObject obj = new JsonObject();
            obj.addProperty("picUrl", imageInfo.getPicUrl());
            obj.addProperty("size", imageInfo.getSize());
            obj.addProperty("w", imageInfo.getW());
            obj.addProperty("h", imageInfo.getH());
            obj.addProperty("original", imageInfo.getOriginal());

            photoJson.add(obj);
        }

        if (photoJson.size() > 0) {
            bodyMap.put("photo", builder.build());//"photo"参数名一一对应
            bodyMap.put("images", RequestBody.create(MEDIA_TYPE_STREAM, GsonHelper.getGsonInstance().toJson(photoJson)));//"images"参数名一一对应
        }

        bodyMap.put("typ", RequestBody.create(MEDIA_TYPE_STREAM, "0"));

        //组装完毕后调用接口请求
        enqueue(XRWrapper.createService(VerifyService.class).verify(bodyMap), new RequestCallback<VerifyViewer, LoginResponse>(getViewer()) {
            @Override
            public void onResponse(LoginResponse response) {
                // Unlike loadData, a failure here is reported as a toast, and the screen stays
                // open.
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
