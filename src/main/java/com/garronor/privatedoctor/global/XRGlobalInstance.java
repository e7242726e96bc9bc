package com.garronor.privatedoctor.global;

import com.facebook.common.executors.CallerThreadExecutor;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogHandler;
import com.garronor.privatedoctor.application.XRApplication;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Static access to the app's instance: context, folders, foreground state (from BaseGlobalInstance)
 * and the app-wide image transformation, Fresco executor and HTTP queue.
 */
public class XRGlobalInstance extends BaseGlobalInstance {

    public static final Transformation ROUND_TRANSFORMER = XRApplication.OVAL_TRANSFORMATION;

    /** Image results are handled on Fresco's own worker thread, off the main thread. */
    public static final Executor FRESCO_EXECUTOR = CallerThreadExecutor.getInstance();

    public static Transformation getRoundedTransformation() {
        return ROUND_TRANSFORMER;
    }

    public static void addRequest(ApiRequest request) {
        XRApplication.getInstance().addToRequestQueue(request);
    }

    /** The event log files that EventLogHandler has written and not yet uploaded. */
    public static List<File> getEventLogFiles() {
        List<File> result = new ArrayList<>();
        File[] files = new File(getDiskCacheDir(), EventLogHandler.EVENT_LOG_NAME).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".log")) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
