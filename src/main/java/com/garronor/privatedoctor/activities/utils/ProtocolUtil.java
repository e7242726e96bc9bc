/*
 * Turns a service URL into its trial type, taken from the last dot-separated label of the URL's
 * host.
 */
package com.garronor.privatedoctor.activities.utils;

import android.net.Uri;

import com.garronor.doctor.provider.model.view.worksite.Practice;

/**
 * Description: 服务包的协议类。
 */
public class ProtocolUtil {


    /**
     * 处理试用服务。
     *
     * @param practice 服务。
     * @return 协议串。
     */
    public static String handleTrialServiceProtocol(Practice practice) {
        // Stays empty when the URL has no host or the host is empty.
        String type = "";
        Uri uri = Uri.parse(practice.getUrl());

        if (uri != null) {
            String host = uri.getHost();

            if (host != null && host.length() > 0) {
                int startIndex = host.lastIndexOf(".");
                // For example, host "a.b.phone" gives "phone"; a host with no dot makes
                // lastIndexOf return -1, so the whole host is used.
                type = host.substring(startIndex + 1);

                switch (type) {
                    case "times":
                    case "phone":
                    case "month":
                        break;

                    default:
                        // Any label other than times, phone or month becomes "free".
                        type = "free";
                        break;
                }
            }
        }


        return type;
    }



}
