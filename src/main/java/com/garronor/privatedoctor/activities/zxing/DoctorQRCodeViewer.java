package com.garronor.privatedoctor.activities.zxing;

import com.garronor.privatedoctor.core.base.Viewer;

public interface DoctorQRCodeViewer extends Viewer {

    /**
     * Shows the doctor's QR code image loaded from the given address.
     */
    void showQRCodeImage(String imgUrl);
}
