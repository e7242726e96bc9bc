/*
 * Collects queued event logs into files and uploads them when WiFi is switched on or the start
 * intent asks for debug mode, sending one request per file. Each file holds one JSON-encoded
 * EventLog per line. The lines are parsed back, wrapped with login, device and app-version fields,
 * compressed and posted, and the file is deleted only after an HTTP success. The server's own
 * success flag from each received body is folded into isSuccess and errMessage, and onDestroy
 * turns them into a toast in debug mode once the intent queue has drained.
 */
package com.garronor.privatedoctor.service.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garronor.doctor.provider.dal.pojo.EventLog;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogHandler;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.garronor.privatedoctor.util.ZipCompressorUtil;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.FileUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DebugService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description :
 *
 * 1.upload by WIFI
 * 2.debug mode: upload by data traffic
 */
public class EventLogUploadService extends IntentService {

    private static final String TAG = "EventLogUploadService";

    private static final String EXTRA_IS_DEBUG = "EXTRA_IS_DEBUG";

    /**
     * Kept on the instance, so a null intent leaves the mode set by the previous intent handled by
     * this same service instance.
     */
    private boolean isDebug = false;

    /**
     * Three states across all uploads of this instance: null until a response body arrives, TRUE
     * once a body reports success, and FALSE for good after any body reports failure.
     */
    private Boolean isSuccess;

    /**
     * Message of the most recent failing response body; it is read only when isSuccess is FALSE.
     */
    private String errMessage;

    private Gson mGson;

    public EventLogUploadService() {
        super("event-log-service");
        mGson = new Gson();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            isDebug = intent.getBooleanExtra(EXTRA_IS_DEBUG, false);
        }

        // Debug mode skips the WiFi check; otherwise nothing is written or uploaded while WiFi is
        // off.
        if (isDebug || isWIFIEnabled()) {
            EventLogHandler.getInstance().writeEventLogToFile();
            assembleAndUploadEventLogs();
        }
    }

    private boolean isWIFIEnabled() {
        // Uses the application context's WifiManager and returns whether WiFi is enabled.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    private void assembleAndUploadEventLogs() {
        List<File> files = XRGlobalInstance.getEventLogFiles();
        // An empty file list ends the run without contacting the server.
        if (ValueUtils.isEmpty(files))
            return;

        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader br;
        for (File file : files) {
            // Reset for each file, so one file's outcome never decides whether another file is
            // deleted.
            boolean success = false;
            List<EventLog> eventLogs = new ArrayList<>();
            String line;

            fis = null;
            isr = null;
            br = null;

            try {
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
                br = new BufferedReader(isr);
                // Each line must parse as a single EventLog. A malformed line throws, the catch
                // below logs it, and the whole file stays in place for the next run.
                while ((line = br.readLine()) != null) {
                    EventLog eventLog = mGson.fromJson(line, EventLog.class);
                    eventLogs.add(eventLog);
                }
                // A file with no lines is neither uploaded nor deleted.
                if (!ValueUtils.isEmpty(eventLogs)) {
                    success = uploadEventLog(eventLogs);
                }
            } catch (Exception e) {
                Logger.w2Sys(TAG, e);
            } finally {
                // Closed in finally, outermost reader first, so the streams are released before
                // the delete below even when parsing or uploading fails.
                FileUtils.close(br);
                FileUtils.close(isr);
                FileUtils.close(fis);
            }

            // Deletion follows only a true result from uploadEventLog, which means an HTTP
            // success.
            if (success) {
                file.delete();
            }
        }
    }


    /**
     * Sends one file's logs in a single blocking request and returns true only when the HTTP
     * status is successful; the body's own success flag goes to onUploadResult instead.
     * IOExceptions are logged and give false, while other exceptions reach the caller's catch and
     * keep the file.
     */
    private boolean uploadEventLog(List<EventLog> eventLogs) {
        Map<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("loginId", XRWrapper.getNetConfig().getLoginId());
        requestBodyMap.put("os", "3");
        // Each request gets its own random guid.
        requestBodyMap.put("guid", UUID.randomUUID().toString());
        requestBodyMap.put("did", XRWrapper.getNetConfig().getDeviceId());
        requestBodyMap.put("appver", AppUtils.getAppVersion());
        requestBodyMap.put("data", eventLogs);
        DebugService service = XRWrapper.createService(DebugService.class);
        try {
            String json = mGson.toJson(requestBodyMap);
            // The JSON text is compressed before sending, and the compressed bytes go out under an
            // application/json media type; isDebug is passed along to the eventLog call.
            byte[] gzipped = ZipCompressorUtil.compress(json);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gzipped);
            Call<XRResponse> call = service.eventLog(requestBody, isDebug);
            Response<XRResponse> response = call.execute();
            if (response.isSuccessful()) {
                XRResponse body = response.body();
                if (body != null) {
                    onUploadResult(body);
                }
                return true;
            } else {
                Logger.w2Sys(TAG, response.message());
            }

        } catch (IOException e) {
            Logger.w2Sys(TAG, e);
        }
        return false;
    }

    /**
     * Example: bodies reporting success, then failure with message A, then success leave isSuccess
     * FALSE with errMessage A, because a later success never overwrites FALSE.
     */
    private void onUploadResult(XRResponse response) {
        if (response.isSuccess()) {
            if (isSuccess == null) {
                isSuccess = Boolean.TRUE;
            }
        } else {
            isSuccess = Boolean.FALSE;
            errMessage = response.getMsg();
        }
    }

    @Override
    public void onDestroy() {
        // Runs after the intent queue is drained. Nothing is shown outside debug mode or when no
        // response body was received: a short toast on success, a long one with errMessage on
        // failure.
        if (isDebug && isSuccess != null) {
            if (isSuccess) {
                Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "上传失败：" + errMessage, Toast.LENGTH_LONG).show();
            }
        }
        super.onDestroy();
    }

    /**
     * Starts the service; in debug mode the logs are uploaded even without WiFi.
     */
    public static void upload(Context context, boolean isDebug) {
        // Starts the service through the application context; any exception from startService is
        // logged rather than thrown to the caller.
        try {
            context.getApplicationContext().startService(new Intent(context, EventLogUploadService.class).
                    putExtra(EXTRA_IS_DEBUG, isDebug));
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }
}
