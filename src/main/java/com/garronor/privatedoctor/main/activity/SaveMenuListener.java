/*
 * Handles a tap in ExperGuideActivity's save sheet. Any tap closes the dialog; the first item also
 * requests a QR code response from DoctorService.coupon. On success ImageUtils saves the image at
 * the returned URL, and otherwise the server's message is shown.
 */
package com.garronor.privatedoctor.main.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garronor.doctor.provider.model.network.http.response.common.QRCodeResponse;
import com.garronor.privatedoctor.activities.common.image.ImageUtils;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.view.SheetDialog;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorService;

/**
 * The "保存二维码到手机" item of {@link ExperGuideActivity}'s save menu: saves the doctor's QR code
 * (as {@code DoctorQRCodeActivity} loads it) to the phone's pictures.
 */
class SaveMenuListener implements SheetDialog.OnVertMenuItemClickListener {

    private final ExperGuideActivity activity;

    SaveMenuListener(ExperGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDropDownMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before any request, whatever item was tapped.
        activity.shareDialog.dismiss();
        // Only the first item does anything beyond closing the sheet.
        if (position == 0) {
            XRWrapper.createService(DoctorService.class).coupon(null).enqueue(new RequestCallback<BaseViewer, QRCodeResponse>(activity) {
                @Override
                public void onResponse(QRCodeResponse response) {
                    if (response.isSuccess()) {
                        ImageUtils.onSaveToLocal(activity, response.getUrl());
                    } else {
                        activity.showToastMessage(response.getMsg());
                    }
                }
            });
        }
    }
}
