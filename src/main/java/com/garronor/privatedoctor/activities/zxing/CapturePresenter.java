/*
 * Looks up doctor contacts for a scanned URL: sends a QUERY on the DOCTOR_CONTACT stanza with the
 * URL as the "qr" parameter and reports back to the CaptureViewer. A non-empty result goes to
 * onSearchByUrlCallBack. A null or empty result, or an error, closes the loading dialog, shows a
 * toast and asks the activity's handler to restart the preview after 2000 ms. Both callbacks cast
 * the viewer to CaptureActivity, so only that activity can be the viewer.
 */
package com.garronor.privatedoctor.activities.zxing;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.util.List;

/**
 * 扫描页面
 *
 */
public class CapturePresenter extends Presenter {

    public static final String TAG = CapturePresenter.class.getSimpleName();

    private CaptureViewer viewer;
    /**
     * Set when a query starts and cleared when it answers; CaptureActivity's dialog dismiss
     * listener also clears it, so a not-found reply arriving after the user dismissed the dialog
     * shows no toast.
     */
    public boolean isQuerying = false;

    public CapturePresenter(CaptureViewer viewer){
        this.viewer = viewer;
    }

    /**
     * 微信扫描二维码给出一个URL如下:
     *  http://weixin.qq.com/r/XXXXXXXX
     * 这里我们尝试根据此URL查询用户信息
     * @param url
     */
    public void searchByUrl(String url) {
        isQuerying = true;
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                .putParam("qr", url)
                .operation(XRWSRequest.Operation.QUERY)
                .send(new XRWSTransformCallback<List<DoctorContact>>(
                        new TypeToken<List<DoctorContact>>(){}) {
                    @Override
                    public void onResponse(List<DoctorContact> result) {
                        viewer.cancelLoadingDialog();
                        // A null list and an empty list are both treated as no doctor found.
                        if(result==null || result.size()==0){
                            if (isQuerying) {
                                viewer.showToastMessage("医生不存在");
                            }
                            ((CaptureActivity)viewer).getHandler().sendEmptyMessageDelayed(R.id.restart_preview, 2000);
                            ((CaptureActivity)viewer).mLoadingDialog.dismiss();
                        }else{
                            viewer.onSearchByUrlCallBack(result);
                        }
                        isQuerying = false;
                    }
                    @Override
                    public void onError(XRPacket xrPacket) {
                        Logger.w2Sys(TAG,xrPacket.getMessage());
                        viewer.cancelLoadingDialog();
                        viewer.showToastMessage(xrPacket.getMessage());
                        // The scan screen keeps its own loading dialog and loses its handler when paused.
                        CaptureActivity activity = (CaptureActivity) viewer;
                        if (activity.getHandler() != null) {
                            activity.getHandler().sendEmptyMessageDelayed(R.id.restart_preview, 2000);
                        }
                        if (activity.mLoadingDialog != null) {
                            activity.mLoadingDialog.dismiss();
                        }
                        isQuerying = false;
                    }
                });

    }
}
