/*
 * Runs the pre-checks for a number pre-fetch request and, when they all pass, starts a
 * PreGetMobileTask that posts the request to the preGetMobile endpoint. Both entry points use the
 * same gate order: operator flag, READ_PHONE_STATE permission, IMSI presence and prefix, then
 * argument validation. After that, checkAndRequest checks the operator flag again, checks the
 * network type, and hands off to buildAndSend, which assembles the JSON body. Every rejection here
 * is reported through the listener's onSuccess with a JSON body carrying a fault code, so callers
 * must read the body rather than rely on which callback fired. The context and listener fields are
 * overwritten on each call and read by the private helpers, and asyncTask keeps the latest task so
 * release can cancel it.
 */
package cn.ixmebex.moblielibrary.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;

import cn.core.sdk.log.DebugConfig2;
import cn.core.sdk.network.NetworkManager;
import cn.ixmebex.moblielibrary.Listener.RequestListener2;
import cn.ixmebex.moblielibrary.Listener.ResponseCakllBackListener;
import cn.ixmebex.moblielibrary.config.ServerConfig;
import cn.ixmebex.moblielibrary.util.CarrierUtils;
import cn.ixmebex.moblielibrary.util.Constants2;
import cn.ixmebex.moblielibrary.util.DeviceIdProvider;
import cn.ixmebex.moblielibrary.util.DeviceUtils;
import cn.ixmebex.moblielibrary.util.JsonResponseBuilder;
import cn.ixmebex.moblielibrary.util.RequestBuilder;
import cn.ixmebex.moblielibrary.util.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 实现号码预取能力提供类与接口
 */
public class MobileNumberPreFetcher implements RequestListener2 {

    /**
     * Set by request and requestWithExtra and read by checkAndRequest, buildAndSend and
     * executeRequest, so those helpers must only run after one of the entry points.
     */
    Context context;
    /**
     * Replaced on each request; the task created in executeRequest is given its own reference, so
     * a later request does not redirect that task's results.
     */
    private ResponseCakllBackListener listener;
    /**
     * Holds only the most recent task; release acts on this one alone.
     */
    BaseAuthTask asyncTask;

    /**
     * Entry point without extra data, so it passes null as extra to checkAndRequest; each gate
     * returns right after reporting its fault, so the pre-checks report at most one outcome.
     */
    @Override
    public void request(Context context, String appPackage, String appKey, String appSecret, String
            clientType, ResponseCakllBackListener listener) {
        // Stored before any check because the gates and later helpers read the field, not the
        // parameter.
        this.context = context;

        this.listener = listener;
        //判断sim卡状态
        if (!DeviceUtils.getOperatorFlag(this.context).equals(Constants2.flagOne())) {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6009(), Constants2.msgNoSim(), null, null, null, null, null);
            this.listener.onSuccess(Constants2.codeOk(), msg);
            return;
        }
        //判断手机权限
        if (!DeviceUtils.hasPermission(this.context, Constants2.permissionReadPhoneState())) {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6007(), Constants2.msgPhoneStateDenied(), null, null, null, null, null);
            this.listener.onSuccess(Constants2.codeOk(), msg);
            return;
        }

        // An empty IMSI leads to fault 6012 at the end of this method.
        String isi = DeviceIdProvider.getInstance().getImsi(this.context);
        DebugConfig2.log("LogUtils", "isi:" + System.currentTimeMillis() + isi);
        DeviceUtils.prepare(this.context);

        if (StringUtils2.isNotEmpty(isi)) {
            // Only the characters from indexStart up to separatorLength are compared with
            // mccChina, and an IMSI shorter than separatorLength makes substring throw; a
            // non-matching prefix gives fault 6011, reported with codeSuccess rather than codeOk.
            if (isi.substring(Constants2.indexStart(), Constants2.separatorLength()).equals(Constants2.mccChina())) {
                // validateParams returns null when every argument is acceptable, otherwise the
                // body of the last failing check.
                String msg = validateParams(appPackage, clientType, appKey);
                if (StringUtils2.isEmpty(msg)) {
                    checkAndRequest(appPackage, appKey, appSecret, clientType, null);
                } else {
                    this.listener.onSuccess(Constants2.codeOk(), msg);
                }
            } else {
                String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6011(), Constants2.msgNonMainland(), null, null, null, null, null);
                this.listener.onSuccess(Constants2.codeSuccess(), msg);
            }
        } else {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6012(), Constants2.msgImsiFailed(), null, null, null, null, null);
            this.listener.onSuccess(Constants2.codeOk(), msg);
        }

    }

    /**
     * Same gate sequence as request, but the caller's extra is passed through checkAndRequest and
     * buildAndSend to RequestBuilder.buildBaseParams.
     */
    @Override
    public void requestWithExtra(Context context, String appPackage, String appKey, String appSecret, String clientType, String extra, ResponseCakllBackListener listener) {
        this.context = context;
        this.listener = listener;
        // 检查 SIM 卡是否可用
        if (!DeviceUtils.getOperatorFlag(this.context).equals(Constants2.flagOne())) {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6009(), Constants2.msgNoSim(), null, null, null, null, null);
            this.listener.onSuccess(Constants2.codeOk(), msg);
            return;
        }
        // 检查READ_PHONE_STATE权限
        if (!DeviceUtils.hasPermission(this.context, Constants2.permissionReadPhoneState())) {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6007(), Constants2.msgPhoneStateDenied(), null, null, null, null, null);
            this.listener.onSuccess(Constants2.codeOk(), msg);
            return;
        }
        // 获取IMSI并校验其前缀
        String isi = DeviceIdProvider.getInstance().getImsi(this.context);
        DebugConfig2.log("LogUtils", "isi:" + System.currentTimeMillis() + isi);
        DeviceUtils.prepare(this.context);

        if (StringUtils2.isNotEmpty(isi)) {
            if (isi.substring(Constants2.indexStart(), Constants2.separatorLength()).equals(Constants2.mccChina())) {
                String msg = validateParams(appPackage, clientType, appKey);
                if (StringUtils2.isEmpty(msg)) {
                    checkAndRequest(appPackage, appKey, appSecret, clientType, extra);
                } else {
                    this.listener.onSuccess(Constants2.codeOk(), msg);
                }
            } else {
                String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6011(), Constants2.msgNonMainland(), null, null, null, null, null);

                this.listener.onSuccess(Constants2.codeSuccess(), msg);
            }
        } else {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6012(), Constants2.msgImsiFailed(), null, null, null, null, null);
            this.listener.onSuccess(Constants2.codeOk(), msg);
        }
    }

    /**
     * 检查 SIM 卡与网络状态，满足条件时发起请求
     */
    private void checkAndRequest(String appPackage, String appKey, String appSecret, String clientType, String extra) {
        // The operator flag is read again after validation, so the SIM state at send time decides
        // between sending and fault 6009.
        if (DeviceUtils.getOperatorFlag(context).equals(Constants2.flagOne())) {
            // Sends only when getNetworkType equals separatorLength or valueOne; any other type is
            // reported as fault 6006 with the mobile-data-off message, and getNetworkType is
            // queried once per comparison.
            if (CarrierUtils.getNetworkType(context) == Constants2.separatorLength() || CarrierUtils.getNetworkType(context) == Constants2.valueOne()) {
                buildAndSend(appPackage, appKey, appSecret, clientType, extra);
            } else {
                String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6006(), Constants2.msgMobileDataOff(), null, null, null, null, null);
                listener.onSuccess(Constants2.codeOk(), msg);
            }
        } else {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6009(), Constants2.msgNoSim(), null, null, null, null, null);
            listener.onSuccess(Constants2.codeOk(), msg);
        }
    }

    /**
     * 验证入参是否合法
     */
    private String validateParams(String appPackage, String clientType, String appKey) {
        // The checks run in the order appPackage, clientType, appKey, and each failure overwrites
        // msg. When several fail, the returned body is the last failure's: for example, a missing
        // appPackage together with a missing appKey returns fault 6004, not 6001.
        String msg = null;
        // An appPackage made only of spaces fails here as well.
        if (StringUtils2.isEmpty(appPackage) || appPackage.trim().length() == 0) {
            msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6001(), Constants2.msgAppPackageMissing(), null, null, null, null, null);
        }
        if (StringUtils2.isEmpty(clientType)) {
            msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6002(), Constants2.msgPhoneMissing(), null, null, null, null, null);
        } else {

            // clientType is trimmed and must match regexPhoneNumber in full; the pattern is
            // compiled again on every call.
            Pattern p = Pattern.compile(Constants2.regexPhoneNumber());
            Matcher m = p.matcher(clientType.trim());
            if (!m.matches()) {
                msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6003(), Constants2.msgPhoneFormatError(), null, null, null, null, null);
            }
        }

        if (appKey == null || appKey.trim().length() == 0) {
            msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6004(), Constants2.msgAppKeyMissing(), null, null, null, null, null);
        }

        if (appKey == null || appKey.trim().length() == 0) {
            msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6004(), Constants2.msgAppKeyMissing(), null, null, null, null, null);
        }
        return msg;
    }

    /**
     * 构建请求参数并发起调用
     */
    private void buildAndSend(String appPackage, String appKey, String appSecret,
                              String clientType, String extra) {
        // operatorType is flagZero when READ_PHONE_STATE is granted and flagOne otherwise; the
        // entry points already stopped without that permission, so flagOne appears only if it is
        // revoked in between.
        String operatorType = null;
        if (DeviceUtils.hasPermission(context, Constants2.permissionReadPhoneState())) {
            operatorType = Constants2.flagZero();
        } else {
            operatorType = Constants2.flagOne();
        }

        // The body built from the caller's arguments, operatorType and extra goes to the task
        // without further changes.
        JSONObject data = RequestBuilder.buildBaseParams(context, appPackage, appKey, appSecret, clientType, operatorType, extra);

        executeRequest(data);
    }

    /**
     * 执行网络调用
     */
    private void executeRequest(JSONObject data) {
        // Creates a new task on every call and replaces the stored reference; any earlier task is
        // not cancelled here.
        asyncTask = new PreGetMobileTask(context, listener);
        // AsyncTask.execute passes the JSON body and the full preGetMobile URL as the task's two
        // parameters.
        asyncTask.execute(data, ServerConfig.buildUrl("dysdk/servernewapi/preGetMobile"));
    }

    /**
     * Touches no context, listener or task state; the annotation restricts callers to API 21 and
     * above.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void init() {
        // 仅在 Android 5.0 及以上初始化
        NetworkManager.getInstance().init();
    }

    /**
     * Cancels only a task whose status is RUNNING; a pending or finished task is left alone, and
     * asyncTask is not cleared, so repeated calls change nothing once the task has ended.
     */
    @Override
    public void release() {
        // 取消正在执行的异步请求
        if (null != asyncTask) {
            if (asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                asyncTask.cancel(true);//参数true表示中断线程
            }
        }
    }


}
