/*
 * Turns two certification states, a basic one and a nationwide one, each on the CERTIFY_* scale,
 * into a single badge level, then applies that level to an avatar ImageView. The private helper
 * derives the level, and the public method hides the view or shows it with the matching drawable.
 */
package com.garronor.doctor.provider.model.common;

import android.view.View;
import android.widget.ImageView;

import com.garronor.doctor.provider.R;

/**
 * 医生身份标记状态
 */
public class CertifyStatus {

    /**
     * This is the input scale for each state; only CERTIFY_OK counts toward a badge, and the other
     * three values are treated alike.
     */
    public static final int CERTIFY_FAIL = 2;
    public static final int CERTIFYING = 1;
    public static final int CERTIFY_OK = 3;
    public static final int UNCERTIFIED = 0;

    // 未认证
    public static final int NO_CERTIFIED_USER = 0;
    // 医生认证
    public static final int NORMAL_CERTIFIED_USER = 1;
    // 全国通用医生认证
    public static final int AUTH_CERFITIED_USER = 2;

    /**
     * 统一处理医生头像身份标记图片
     * @param doctorVerifyIv
     */
    public static void setDoctorVerifyIvImg(ImageView doctorVerifyIv, int basicCertify, int authCertify) {
        // Example: basic 3 with auth 1 gives NORMAL_CERTIFIED_USER and shows the common icon;
        // basic 1 hides the view whatever auth is.
        int certifyStatus = getDoctorCertifiedStatus(basicCertify, authCertify);
        switch (certifyStatus) {
            case NO_CERTIFIED_USER:
                doctorVerifyIv.setVisibility(View.GONE);
                break;
            case NORMAL_CERTIFIED_USER:
                // Visibility is set back to VISIBLE because an earlier call on the same view may
                // have made it GONE.
                doctorVerifyIv.setVisibility(View.VISIBLE);
                doctorVerifyIv.setImageResource(R.drawable.ico_verify_common);
                break;
            case AUTH_CERFITIED_USER:
                doctorVerifyIv.setVisibility(View.VISIBLE);
                doctorVerifyIv.setImageResource(R.drawable.ico_verify_authority);
                break;
        }
    }

    /**
     * @param basicStatus     基础认证
     * @param authcertifyStatus 全国认证
     * @return
     */
    private static int getDoctorCertifiedStatus(int basicStatus, int authcertifyStatus) {
        // Nationwide certification only counts on top of basic certification, so any basic state
        // other than CERTIFY_OK gives no badge.
        if (basicStatus != CERTIFY_OK) {
            return NO_CERTIFIED_USER;
        }
        if (authcertifyStatus == CERTIFY_OK) {
            return AUTH_CERFITIED_USER;
        } else {
            return NORMAL_CERTIFIED_USER;
        }
    }

}
