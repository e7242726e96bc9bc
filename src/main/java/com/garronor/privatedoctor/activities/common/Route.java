package com.garronor.privatedoctor.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebZhongYiActivity;
import com.garronor.privatedoctor.activities.web.sub.ScoreMainActivity;
import com.landelin.hippo.utils.log.Logger;

public class Route {

    private static final String TAG = "Route";

    public static void to(final Context context, String route) {

        if (!TextUtils.isEmpty(route) && NetworkUtils.isXRProtocol(route)) {
            // Matched without regard to case. From a non-Activity context it returns without doing
            // anything.
            if (route.equalsIgnoreCase("xr://back")) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return;
            }

            // Other xr routes start only from an Activity. From any other context they are
            // dropped.
            if (context instanceof Activity) {
                try {
                    // When no app handles the intent, startActivity throws. The user then sees a
                    // dialog asking them to upgrade, and the error is logged.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(specialProtocol(route))));
                } catch (Exception e) {
                    new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                            .setMessage("升级后才能使用该功能")
                            .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WebCommonActivity.start(context, "http://www.site.example");
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    Logger.w2Sys(TAG, e);
                }
            }
        } else if (!TextUtils.isEmpty(route) && route.matches("^/page/zzy/\\d+/prescription.*$")) {
            WebZhongYiActivity.start(context, route);
        } else if (!TextUtils.isEmpty(route) && "/page/score".equals(route)) {
            ScoreMainActivity.newBuilder(context, route).start();
        } else {
            WebCommonActivity.start(context, route);
        }
    }

    private static String specialProtocol(String protocol) {
        if (protocol.contains("xr://drug") && protocol.contains("prId")) {
            return protocol.replace("xr://drug", "xr://drug.recommend");
        }
        return protocol;
    }
}
