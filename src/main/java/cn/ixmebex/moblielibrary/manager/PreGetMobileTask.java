/*
 * Turns the raw preGetMobile server response into the JSON delivered to the listener. onResult
 * parses the body, reads the nested resultMessages object and branches on its operator field. For
 * operatorCm with uri and token present, it checks the phone-state permission and asks
 * sessionManager for a token; the token callback then posts the final body to handler. For
 * operatorCu with accessCode and token present, processResult rewrites the access-code fields, and
 * every other case forwards resultMessages to onSuccess unchanged. Failures in onResult and errors
 * while building the token result reach onFail with fault 6009, while appContext and
 * sessionManager come from BaseAuthTask.
 */
package cn.ixmebex.moblielibrary.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import auth.sdk.core.api.callback.TokenListener;
import cn.core.sdk.log.DebugConfig2;
import cn.ixmebex.moblielibrary.Listener.ResponseCakllBackListener;
import cn.ixmebex.moblielibrary.util.Constants2;
import cn.ixmebex.moblielibrary.util.DeviceUtils;
import cn.ixmebex.moblielibrary.util.JsonResponseBuilder;
import cn.ixmebex.moblielibrary.util.RequestBuilder;
import cn.ixmebex.moblielibrary.util.StringUtils2;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * 接口请求返回之后处理类
 */
public class PreGetMobileTask extends BaseAuthTask {

    /**
     * Receives results directly from onResult and processResult, or through handler on the token
     * path.
     */
    private ResponseCakllBackListener listener;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what equal to codeUnknownInt are delivered. A failure in the
            // token callback carries its exception, which goes to onFail as onResult's failures do.
            if (msg.what == Constants2.codeUnknownInt()) {
                if (msg.obj instanceof Throwable) {
                    listener.onFail(Integer.valueOf(Constants2.codeFault6009()), (Throwable) msg.obj);
                    return;
                }
                // arg1 carries the code set by the sender, which is codeOk for every non-exception
                // message in this class.
                int code = msg.arg1;
                String resultMessages = (String) msg.obj;
                DebugConfig2.log("resultMessages:" + resultMessages.toString());
                listener.onSuccess(code, resultMessages);
            }
        }
    };

    /**
     * Keeps the listener for onResult, processResult and handler, and passes appContext up to
     * BaseAuthTask.
     */
    public PreGetMobileTask(Context appContext, ResponseCakllBackListener listener) {
        super(appContext);
        this.listener = listener;
    }

    /**
     * An empty result is reported as fault 6009 with msgEmptyResult, and every other outcome
     * depends on the resultMessages field inside the body.
     */
    @Override
    public void onResult(String result) {
        try {
            if (StringUtils2.isNotEmpty(result)) {
                JSONObject resultBody = new JSONObject(result);

                if (StringUtils2.isNotEmpty(resultBody.optString(Constants2.keyResultMessages()))) {
                    // resultMessages is taken in its string form and parsed again; a value that is
                    // not valid JSON throws and ends in onFail.
                    JSONObject resultMessages = new JSONObject(resultBody.optString(Constants2.keyResultMessages()));

                    // The yys field selects the operator path; a response for any other operator,
                    // or one without yys, is forwarded as it is.
                    if (resultMessages.optString(Constants2.keyYys()).equals(Constants2.operatorCm())) {
                        if (StringUtils2.isNotEmpty(resultMessages.optString(Constants2.keyUri())) && StringUtils2.isNotEmpty(resultMessages.optString(Constants2.keyToken()))) {
                            handleAuthResult(resultMessages);
                        } else {
                            listener.onSuccess(Constants2.codeOk(), resultMessages.toString());
                        }
                    } else if (resultMessages.optString(Constants2.keyYys()).equals(Constants2.operatorCu())) {
                        // Only the operatorCu path with both accessCode and token present goes to
                        // processResult; if either is missing, the object is forwarded unchanged.
                        if (StringUtils2.isNotEmpty(resultMessages.optString(Constants2.keyAccessCode()))
                                && StringUtils2.isNotEmpty(resultMessages.optString(Constants2.keyToken()))) {
                            processResult(resultBody);
                        } else {
                            listener.onSuccess(Constants2.codeOk(), resultMessages.toString());
                        }
                    } else {
                        DebugConfig2.log("resultMessages:" + resultMessages.toString());
                        listener.onSuccess(Constants2.codeOk(), resultMessages.toString());
                    }

                } else {
                    DebugConfig2.log("resultMessages:" + resultBody.toString());
                    // Forwards whatever optString returns for resultMessages, the value that just
                    // failed the isNotEmpty check.
                    listener.onSuccess(Constants2.codeOk(), resultBody.optString(Constants2.keyResultMessages()));
                }

            } else {
                String resultMessages = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6009(), Constants2.msgEmptyResult(), null, null, null, null, null);

                listener.onSuccess(Constants2.codeOk(), resultMessages);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            DebugConfig2.logError("err:" + tr.getMessage());
            listener.onFail(Integer.valueOf(Constants2.codeFault6009()), tr);
        }
    }

    /**
     * Checks READ_PHONE_STATE again after the server responds; without it, fault 6007 is reported
     * and no token is requested.
     */
    private void handleAuthResult(JSONObject localItem) {
        if (!DeviceUtils.hasPermission(appContext, Constants2.permissionReadPhoneState())) {
            String msg = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.codeFault6007(), Constants2.msgPhoneStateDenied(), null, null, null, null, null);
            listener.onSuccess(Constants2.codeOk(), msg);
        } else {
            String operator = localItem.optString(Constants2.keyYys());
            requestPreGetMobile(localItem, operator);
        }
    }

    private void requestPreGetMobile(final JSONObject localItem, final String operator) {
        // parseLocalInfo supplies the id and key for requestToken, and the token request is made
        // only when the returned map has entries.
        Map<String, Object> localInfo = RequestBuilder.parseLocalInfo(localItem);

        if (localInfo != null && localInfo.size() > 0) {
            // Both keyLocalId and keyLocalKey must be in the map; toString on a missing entry
            // throws a NullPointerException, which reaches onResult's catch and onFail.
            sessionManager.requestToken(localInfo.get(Constants2.keyLocalId()).toString(),
                    localInfo.get(Constants2.keyLocalKey()).toString(), new TokenListener() {
                        @Override
                        public void onTokenResult(JSONObject result) {
                            if (null != result) {
                                // A resultCode equal to codeAuthFail leads to the typeZero and
                                // msgSuccess body with the value from encryptWithToken; any other
                                // code is wrapped as it is, together with its resultDesc.
                                if (result.optString(Constants2.keyResultCode()).equals(Constants2.codeAuthFail())) {
                                    if (StringUtils2.isNotEmpty(result.optString(Constants2.keyToken()))) {
                                        try {
                                            // The token field of this body comes from localItem,
                                            // while result is passed only to encryptWithToken.
                                            String resultMessages = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.typeZero(), Constants2.msgSuccess(),
                                                    DeviceUtils.encryptWithToken(result, localItem), localItem.optString(Constants2.keyToken()), "", "", operator);


                                            Message m = handler.obtainMessage();
                                            m.what = Constants2.codeUnknownInt();
                                            m.arg1 = Constants2.codeOk();
                                            m.obj = resultMessages;
                                            handler.sendMessage(m);
                                        } catch (Exception e) {
                                            Log.e("LogUtils", "err:" + e.getMessage());
                                            // Sends the exception as obj so that handleMessage
                                            // routes it to onFail.
                                            handler.sendMessage(handler.obtainMessage(Constants2.codeUnknownInt(), e));
                                        }

                                    }
                                } else {
                                    try {
                                        // The server's code and description are kept and the other
                                        // fields are left empty, so the caller sees the token
                                        // service's code inside an onSuccess body.
                                        String resultMessages = JsonResponseBuilder.getInstance().buildRequestBody(result.optString(Constants2.keyResultCode()),
                                                result.optString(Constants2.keyResultDesc()), "", "", "", "", operator);


                                        Message m = handler.obtainMessage();
                                        m.what = Constants2.codeUnknownInt();
                                        m.arg1 = Constants2.codeOk();
                                        m.obj = resultMessages;
                                        handler.sendMessage(m);
                                    } catch (Exception e) {
                                        Log.e("LogUtils", "err:" + e.getMessage());
                                        handler.sendMessage(handler.obtainMessage(Constants2.codeUnknownInt(), e));
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @SneakyThrows
    private void processResult(JSONObject resultBody) {
        // Edits the object held inside resultBody, and that edited object is what gets sent.
        JSONObject resultMessages = resultBody.optJSONObject(Constants2.keyResultMessages());

        // When result equals flagZero, the plain accessCode is removed, and it is replaced by an
        // encrypted copy only when state differs from keyIsCu; any other result removes
        // encryptAccessCode instead and keeps accessCode.
        if (resultMessages.optString(Constants2.keyResult()).equals(Constants2.flagZero())) {
            if (resultMessages.optString(Constants2.keyState()).equals(Constants2.keyIsCu())) {
                resultMessages.remove(Constants2.keyAccessCode());
            } else {
                resultMessages.put(Constants2.keyEncryptAccessCode(), RequestBuilder.encryptAccessCode(resultMessages));
                resultMessages.remove(Constants2.keyAccessCode());
            }
        } else {
            resultMessages.remove(Constants2.keyEncryptAccessCode());
        }

        DebugConfig2.log("resultMessages:" + resultMessages.toString());
        listener.onSuccess(Constants2.codeOk(), resultMessages.toString());
    }
}
