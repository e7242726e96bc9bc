/*
 * Fetches the doctor's QR code and reports the outcome to its DoctorQRCodeViewer. getQrCodeImage
 * enqueues a DoctorService request.
 */
package com.garronor.privatedoctor.activities.zxing;

import com.garronor.doctor.provider.model.network.http.response.common.QRCodeResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

/**
 * Loads the QR code of the doctor's own card (no department).
 */
public class DoctorQRCodePresenter extends Presenter<DoctorQRCodeViewer> {

    public DoctorQRCodePresenter(DoctorQRCodeViewer viewer) {
        super(viewer);
    }

    public void getQrCodeImage() {
        // When the request succeeds, the viewer shows the returned image address. Otherwise the
        // viewer shows the server's message as a toast, and no image is set.
        enqueue(XRWrapper.createService(DoctorService.class).coupon(null), new RequestCallback<DoctorQRCodeViewer, QRCodeResponse>(getViewer()) {
            @Override
            public void onResponse(QRCodeResponse response) {
                if (response.isSuccess()) {
                    getViewer().showQRCodeImage(response.getUrl());
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
