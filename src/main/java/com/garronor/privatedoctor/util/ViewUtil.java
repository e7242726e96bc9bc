package com.garronor.privatedoctor.util;

import android.app.Activity;
import android.app.Dialog;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.customview.DialogHelper;
import com.landelin.wrapper.http.XRWebPages;

/**
 * The dialogs and pages that follow a passed certification.
 */
public class ViewUtil {

    /** Certified as a doctor: the right button goes on (the caller's listener). */
    public static Dialog obtianVerifySuccessDialog(Activity activity, DialogHelper.OnButtonClickListener listener) {
        return DialogHelper.createDialog(activity, activity.getString(R.string.doctor_auth_certify_success),
                activity.getString(R.string.verify_normal_success_info), activity.getString(R.string.ok), null, listener);
    }

    /** Certified, on an account that is no doctor's (enabled above 1). */
    public static Dialog obtianNoDovotoVerifySuccessDialog(Activity activity, DialogHelper.OnButtonClickListener listener) {
        return DialogHelper.createDialog(activity, activity.getString(R.string.doctor_auth_certify_success),
                null, activity.getString(R.string.ok), null, listener);
    }

    /** The page for a newly certified account, as the certification's success dialog opens it. */
    public static void gotoALetterToDoctor(Activity activity) {
        Route.to(activity, XRWebPages.auth_success);
    }
}
