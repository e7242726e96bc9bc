/*
 * Runs a carrier number-authentication request off the main thread and hands the resulting JSON
 * string back on the main thread through onResult. doInBackground calls authenticate, which picks
 * a pre-fetch path when the request carries an operate value and a token-validation path
 * otherwise, and maps any thrown failure to a coded error response. Before making network calls,
 * both paths check the device operator flag and the carrier type, and on API 23 the write-settings
 * permission. They then call waitForNetwork, whose callback fills the volatile network and
 * networkToken fields that later HTTP calls read. The operator type in the server reply selects a
 * precheck call, a direct verified-token call, or deactivating the shared AuthSession.
 */
package cn.ixmebex.moblielibrary.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Network;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;

import sdk.auth.core.base.session.AuthSession;
import app.net.http.JsonHttpClient;
import app.net.http.SecureHttpClient;
import cn.netsdk.core.network.NetworkManager;
import cn.net.evberex.NetworkCallback;
import cn.ixmebex.moblielibrary.config.ServerConfig;
import cn.ixmebex.moblielibrary.util.CarrierUtils;
import cn.ixmebex.moblielibrary.util.Constants2;
import cn.ixmebex.moblielibrary.util.DeviceUtils;
import cn.ixmebex.moblielibrary.util.JsonResponseBuilder;
import cn.ixmebex.moblielibrary.util.RequestBuilder;
import cn.ixmebex.moblielibrary.util.ResponseHandler;
import cn.ixmebex.moblielibrary.util.StringUtils2;

import java.util.TreeMap;

import org.json.JSONObject;

public abstract class BaseAuthTask extends AsyncTask<Object, Void, String> {

    /**
     * Written by the callback in waitForNetwork on another thread and read by the polling loop,
     * hence volatile. It is passed to the precheck and secure-client sends, and set to null on the
     * default-request-type branches.
     */
    private volatile Network network;

    /**
     * Assigned only when a server reply carries the session operator type, just before the session
     * is deactivated.
     */
    protected AuthSession sessionManager;

    Context appContext;

    /**
     * Delivered together with the network by the waitForNetwork callback and put into the
     * pre-fetch body. If the wait ends before the callback fires, it keeps its earlier value,
     * which is null on first use.
     */
    private volatile String networkToken;


    /**
     * Runs on the AsyncTask worker thread and passes params through unchanged. Its return value is
     * delivered to onPostExecute on the main thread.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected String doInBackground(Object... params) {
        String result = null;

        result = authenticate(params);
        return result;

    }

    /**
     * Routes through handleResult so that a subclass can override that step without overriding the
     * AsyncTask callback.
     */
    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }


    /**
     * @param context application context
     */
    public BaseAuthTask(Context context) {
        this.appContext = context;

    }

    /**
     * connect result CallBack for callback result
     *
     * @param result verify result
     */
    public abstract void onResult(String result);


    /**
     * The result can be null, for example when fewer than two params were passed or when a path
     * found no matching operator type. onResult receives that null as is.
     */
    protected void handleResult(String s) {
        super.onPostExecute(s);
        onResult(s);
    }

    /**
     * Expects params[0] to be the request JSONObject and params[1] a String. With fewer than two
     * params no request is made and null is returned. Example: for params {req, "u"} where req has
     * an empty operate value, "u" is used as the URL posted to by requestTokenValidation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected String authenticate(Object... params) {

        String token = null;
        JSONObject reqJsonObj = null;
        if (null != params && params.length > 1) {
            try {
                // A params[0] of another type throws ClassCastException here. The catch below
                // turns it into the generic server-error response, because its message matches
                // none of the prefixes.
                reqJsonObj = (JSONObject) params[0];
                String operate = reqJsonObj.optString(Constants2.operateKey());
                // A valid operate value selects the network-bound pre-fetch; otherwise params[1]
                // is the validation URL.
                if (StringUtils2.isValid(operate))
                    token = authenticateByNetwork(reqJsonObj, operate, (String) params[1]);
                else
                    token = requestTokenValidation(reqJsonObj, (String) params[1]);
            } catch (Throwable pe) {
                // Exceptions rethrown by propagate in the private methods arrive here unwrapped,
                // so their original messages can be matched by prefix.
                pe.printStackTrace();
                Log.e("LogUtils", "err:" + pe.getMessage());
                try {
                    // The null message is tested first because startsWith on null would throw.
                    // Both "connect timed out" and "timeout" map to the timeout code, and any
                    // unmatched message gets the generic error code.
                    if (pe.getMessage() == null)
                        token = ResponseHandler.handleServiceResponse(Constants2.errorCode(), Constants2.errorCode()
                                , "服务器异常。");
                    else if (pe.getMessage().startsWith("Unable to resolve host"))
                        token = ResponseHandler.handleServiceResponse(Constants2.errorCode(), Constants2.unknownHostCode(), Constants2.unknownHostMessage());
                    else if (pe.getMessage().startsWith("connect timed out"))
                        token = ResponseHandler.handleServiceResponse(Constants2.errorCode(), Constants2.timeoutCode(), Constants2.timeoutMessage());
                    else if (pe.getMessage().startsWith("timeout"))
                        token = ResponseHandler.handleServiceResponse(Constants2.errorCode(), Constants2.timeoutCode(), Constants2.timeoutMessage());
                    else if (pe.getMessage().startsWith("No route to host"))
                        token = ResponseHandler.handleServiceResponse(Constants2.errorCode(), Constants2.noRouteCode(), Constants2.noRouteMessage());
                    else if (pe.getMessage().startsWith("no protocol: null"))
                        token = ResponseHandler.handleServiceResponse(Constants2.errorCode(), Constants2.noProtocolCode(), Constants2.noProtocolMessage());
                    else
                        token = ResponseHandler.handleServiceResponse(Constants2.errorCode(), Constants2.errorCode()
                                , "服务器异常。");
                } catch (Exception e) {
                    // If building the error response itself fails, token stays null and onResult
                    // receives null.
                    e.printStackTrace();
                    Log.e("LogUtils", "err:" + pe.getMessage());

                }

            }
        }
        return token;
    }

    /**
     * @param reqJsonObj request data
     * @param _operate   operate name
     * @param accessCode accessCode
     * @return request result
     */

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String authenticateByNetwork(JSONObject reqJsonObj, String _operate, String accessCode) {
        String checkResult = "";
        String bindResult = null;
        // If the operator flag differs from the pre-get flag, an operator error response is built
        // locally and no request is sent.
        if (DeviceUtils.getOperatorFlag(appContext).equals(Constants2.preGetOperatorFlag())) {
            // Only the two accepted carrier types continue; any other carrier type gets a
            // network-type error response.
            if (CarrierUtils.getCarrierType(appContext) == Constants2.primaryNetworkType() || CarrierUtils.getCarrierType(appContext) == Constants2.secondaryNetworkType()) {
                // The write-settings permission is checked only on API 23 exactly. Without it, a
                // write-settings error response is returned and no network is requested.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    boolean canWrite = Settings.System.canWrite(appContext);
                    if (!canWrite) {
                        String data = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.writeSettingsErrorCode(), Constants2.writeSettingsErrorMessage(), "", "", "", "", "");
                        checkResult = JsonResponseBuilder.getInstance().buildResponse(Constants2.writeSettingsErrorCode(), data);
                    } else {
                        String _requestType;
                        // Inside the API 23 branch this test always holds, so the bound request
                        // type and waitForNetwork are used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            _requestType = Constants2.boundNetworkRequestType();
                            // Blocks this worker thread until the callback supplies a network or
                            // the polling limit is reached.
                            waitForNetwork();
                        } else {
                            _requestType = Constants2.defaultRequestType();
                            network = null;
                        }
                        // authenticate only calls this method with a valid operate value, so from
                        // there the pre-fetch branch is the one taken.
                        if (StringUtils2.isValid(_operate)) {
                            // pre getPhoneNum
                            bindResult = requestPreGetMobile(reqJsonObj, _requestType);
                            checkResult = bindResult;
                        } else
                            checkResult = requestTokenValidation(reqJsonObj, accessCode);

                    }
                } else {
                    String _requestType;
                    // On versions other than API 23, pre-Lollipop devices get the default request
                    // type and a null network instead of waiting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        _requestType = Constants2.boundNetworkRequestType();
                        waitForNetwork();
                    } else {
                        _requestType = Constants2.defaultRequestType();
                        network = null;
                    }
                    if (StringUtils2.isValid(_operate)) {
                        // pre getPhoneNum
                        bindResult = requestPreGetMobile(reqJsonObj, _requestType);
                        checkResult = bindResult;
                    } else
                        checkResult = requestTokenValidation(reqJsonObj, accessCode);
                }


            } else {
                // Error body with empty token fields, wrapped with the same code as the response.
                String data = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.networkTypeErrorCode(), Constants2.networkTypeErrorMessage(), "", "", "", "", "");
                checkResult = JsonResponseBuilder.getInstance().buildResponse(Constants2.networkTypeErrorCode(), data);
            }
        } else {
            String data = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.operatorErrorCode(), Constants2.operatorErrorMessage(), "", "", "", "", "");
            checkResult = JsonResponseBuilder.getInstance().buildResponse(Constants2.operatorErrorCode(), data);
        }
        return checkResult;

    }


    /**
     * pre-fetch the mobile number and continue by the returned operator type
     *
     * @return result of the pre-fetch
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String requestPreGetMobile(JSONObject reqJsonObj, String _requestType) {

        // Removes the app fields from the request, adds the network token, and posts parameters
        // signed with the request's appId and appKey. The reply's data field is parsed as a nested
        // JSON string.
        try {

            JSONObject bodyObj = RequestBuilder.removeAppFields(reqJsonObj);
            bodyObj.put(Constants2.networkTokenKey(), networkToken);
            String response = JsonHttpClient.getInstance().post(RequestBuilder.buildSignedParams(reqJsonObj.optString(Constants2.appIdKey()), reqJsonObj.optString(Constants2.appKeyKey()), bodyObj), ServerConfig.buildUrl("dysdk/servernewapi/preGetMobile"));

            // An empty reply falls through to the final return null.
            if (StringUtils2.isValid(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // parse the jsonObject
                JSONObject subResult = new JSONObject(jsonObject.optString(Constants2.dataKey()));
                // need to check result
                if (!(StringUtils2.isValid(subResult.optString(Constants2.tokenKey()))
                        && StringUtils2.isValid(subResult.optString(Constants2.accessTokenKey())))) {
                    // If token or access token is empty, the reply is returned with token and
                    // operator type written in, and no follow-up call is made.
                    response = JsonResponseBuilder.getInstance().updateTokenInResponse(response
                            , subResult.optString(Constants2.tokenKey())
                            , subResult.optString(Constants2.operatorTypeKey()));
                    return response;
                }
                // Dispatches on operator type. The precheck type takes its token from the precheck
                // reply. The direct type calls fetchVerifiedToken but keeps the pre-fetch token.
                // Any other type returns null.
                if (subResult.optString(Constants2.operatorTypeKey()).equals(Constants2.precheckOperatorType())) {
                    response = requestPrecheck(subResult, _requestType);
                    // A null or non-JSON precheck reply throws here, and authenticate converts the
                    // exception into an error response.
                    JSONObject data = new JSONObject(new JSONObject(response).optString(Constants2.dataKey()));
                    response = JsonResponseBuilder.getInstance().updateTokenInResponse(response
                            , data.optString(Constants2.tokenKey())
                            , subResult.optString(Constants2.operatorTypeKey()));
                    return response;
                } else if (subResult.optString(Constants2.operatorTypeKey()).equals(Constants2.sessionOperatorType())) {
                    // Deactivates the shared session and returns the pre-fetch reply unchanged.
                    sessionManager = AuthSession.getInstance(appContext);
                    sessionManager.setActive(false);
                    return jsonObject.toString();
                } else if (subResult.optString(Constants2.operatorTypeKey()).equals(Constants2.directOperatorType())) {
                    response = fetchVerifiedToken(subResult, _requestType);
                    response = JsonResponseBuilder.getInstance().updateTokenInResponse(response
                            , subResult.optString(Constants2.tokenKey())
                            , subResult.optString(Constants2.operatorTypeKey()));
                    return response;
                }


            }
        } catch (Throwable t) {
            // Rethrows the original Throwable rather than a wrapper, so authenticate's
            // message-prefix mapping still applies.
            throw propagate(t);
        }
        return null;
    }

    /**
     * The cast to T is erased at runtime, so checked exceptions pass through without a throws
     * clause. The method never returns; its RuntimeException return type lets callers write throw
     * propagate(t) so the compiler treats that path as ending.
     */
    private static <T extends Throwable> RuntimeException propagate(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * @param reqJsonObj  request data
     * @param _requestSDK request type
     * @return precheck result
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String requestPrecheck(JSONObject reqJsonObj, String _requestSDK) {
        String url = "http://opencloud.wostore.cn/openapi/networkauth/precheck?unikey=";
        // Sends the pre-fetch data object with its extra and token fields over the bound network.
        // The reply is passed to reportError and then returned unchanged.
        String result = JsonHttpClient.getInstance().sendJson(appContext, reqJsonObj, RequestBuilder.appendRandomSuffix(url), _requestSDK, reqJsonObj.optString(Constants2.extraKey()), reqJsonObj.optString(Constants2.tokenKey()), network);
        reportError(reqJsonObj, result);
        return result;
    }

    /**
     * connect to server request to check if the receive token is valid
     *
     * @param reqJsonObj  get the request json data
     * @param _requestSDK request url
     * @return token verify result
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String requestTokenValidation(JSONObject reqJsonObj, String _requestSDK) {

        JSONObject jsonObject;
        try {
            // Posts only when something remains after removing the app fields. _requestSDK serves
            // as the target URL.
            if (StringUtils2.isValid(RequestBuilder.removeAppFields(reqJsonObj))) {
                String response = JsonHttpClient.getInstance().post(RequestBuilder.buildSignedParams(reqJsonObj.optString(Constants2.appIdKey()), reqJsonObj.optString(Constants2.appKeyKey()), RequestBuilder.removeAppFields(reqJsonObj)), _requestSDK);
                if (StringUtils2.isValid(response)) {
                    jsonObject = new JSONObject(response);
                    JSONObject objData = new JSONObject(jsonObject.optString(Constants2.dataKey()));
                    // A reply whose data lacks the token key yields null.
                    if (objData.has(Constants2.tokenKey())) {
                        // 检查错误
                        if (!(StringUtils2.isValid(objData.optString(Constants2.tokenKey()))
                                && StringUtils2.isValid(objData.optString(Constants2.accessTokenKey())))) {
                            // Rebuilds the reply from the server code and the data object when
                            // token or access token is empty.
                            response = JsonResponseBuilder.getInstance().buildResponseWithObject(jsonObject.optString(Constants2.codeKey()), objData);
                            return response;
                        } else if (objData.optString(Constants2.operatorTypeKey()).equals(Constants2.sessionOperatorType())) {
                            sessionManager = AuthSession.getInstance(appContext);
                            sessionManager.setActive(false);
                            return jsonObject.toString();
                        } else if (objData.optString(Constants2.operatorTypeKey()).equals(Constants2.precheckOperatorType())) {
                            // The precheck and direct operator types are handled identically by
                            // handleAuthResult.
                            return handleAuthResult(objData);

                        } else if (objData.optString(Constants2.operatorTypeKey()).equals(Constants2.directOperatorType())) {
                            return handleAuthResult(objData);
                        }
                    }

                }
            }
        } catch (Throwable t) {
            throw propagate(t);
        }
        return null;
    }

    /**
     * @param reqJsonObj json params
     * @return request result
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String handleAuthResult(JSONObject reqJsonObj) {
        // Handles three cases. With no access-token key, or an empty one, the reply is rebuilt
        // from the result code and message. A non-empty access token leads to the device checks
        // and then fetchVerifiedToken. The getString calls throw when the operator type is absent,
        // and the exception is propagated.
        String result = "";
        try {
            if (reqJsonObj.has(Constants2.accessTokenKey())) {
                if (StringUtils2.isValid(reqJsonObj.optString(Constants2.accessTokenKey()))) {
                    // access token valid，then to check the carrier type
                    if (DeviceUtils.getOperatorFlag(appContext).equals(Constants2.validateOperatorFlag())) {
                        if (CarrierUtils.getCarrierType(appContext) == Constants2.primaryNetworkType() || CarrierUtils.getCarrierType(appContext) == Constants2.secondaryNetworkType()) {

                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                                boolean canWrite = Settings.System.canWrite(appContext);
                                if (!canWrite) {
                                    String data = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.writeSettingsErrorCode(), Constants2.writeSettingsErrorMessage(), "", "", "", "", "");
                                    result = JsonResponseBuilder.getInstance().buildResponse(Constants2.writeSettingsErrorCode(), data);
                                } else {
                                    String _requestSDK;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        _requestSDK = Constants2.boundNetworkRequestType();
                                        // get network

                                        waitForNetwork();

                                    } else {
                                        _requestSDK = Constants2.defaultRequestType();
                                        network = null;
                                    }

                                    // The verified reply gets the token and operator type from the
                                    // validation data written into it.
                                    String response = fetchVerifiedToken(reqJsonObj, _requestSDK);
                                    result = JsonResponseBuilder.getInstance().updateTokenInResponse(response, reqJsonObj.optString(Constants2.tokenKey()), reqJsonObj.getString(Constants2.operatorTypeKey()));
                                }

                            } else {
                                String _requestSDK;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    _requestSDK = Constants2.boundNetworkRequestType();
                                    // get network
                                    waitForNetwork();
                                } else {
                                    _requestSDK = Constants2.defaultRequestType();
                                    network = null;
                                }

                                String response = fetchVerifiedToken(reqJsonObj, _requestSDK);
                                result = JsonResponseBuilder.getInstance().updateTokenInResponse(response, reqJsonObj.optString(Constants2.tokenKey()), reqJsonObj.getString(Constants2.operatorTypeKey()));

                            }
                        } else {
                            // Unlike the pre-fetch path, the error bodies here carry the token,
                            // access token, extra and operator type from the validation data.
                            String data = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.networkTypeErrorCode(), Constants2.networkTypeErrorMessage(), "", reqJsonObj.optString(Constants2.tokenKey()), reqJsonObj.optString(Constants2.accessTokenKey()), reqJsonObj.optString(Constants2.extraKey()), reqJsonObj.optString(Constants2.operatorTypeKey()));
                            result = JsonResponseBuilder.getInstance().buildResponse(Constants2.networkTypeErrorCode(), data);
                        }
                    } else {
                        String data = JsonResponseBuilder.getInstance().buildRequestBody(Constants2.operatorErrorCode(), Constants2.operatorErrorMessage(), "", reqJsonObj.optString(Constants2.tokenKey()), reqJsonObj.optString(Constants2.accessTokenKey()), reqJsonObj.optString(Constants2.extraKey()), reqJsonObj.optString(Constants2.operatorTypeKey()));
                        result = JsonResponseBuilder.getInstance().buildResponse(Constants2.operatorErrorCode(), data);
                    }
                } else {
                    // The access-token key is present but empty; the server's own result code and
                    // message are passed through.
                    String data = JsonResponseBuilder.getInstance().buildRequestBody(reqJsonObj.optString(Constants2.resultCodeKey()), reqJsonObj.optString(Constants2.resultMessageKey()), "", reqJsonObj.optString(Constants2.tokenKey()), reqJsonObj.getString(Constants2.accessTokenKey()), reqJsonObj.optString(Constants2.extraKey()), reqJsonObj.getString(Constants2.operatorTypeKey()));
                    result = JsonResponseBuilder.getInstance().buildResponse(reqJsonObj.optString(Constants2.codeKey()), data);
                }
            } else {
                // The access-token key is absent, so an empty access token is sent.
                String data = JsonResponseBuilder.getInstance().buildRequestBody(reqJsonObj.optString(Constants2.resultCodeKey()), reqJsonObj.optString(Constants2.resultMessageKey()), "", reqJsonObj.optString(Constants2.tokenKey()), "", reqJsonObj.optString(Constants2.extraKey()), reqJsonObj.getString(Constants2.operatorTypeKey()));
                result = JsonResponseBuilder.getInstance().buildResponse(reqJsonObj.optString(Constants2.codeKey()), data);
            }
        } catch (Throwable pe) {
            throw propagate(pe);
        }
        return result;
    }

    /**
     * @param reqJsonObj  request data
     * @param requestType requestType
     * @return validToken
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private String fetchVerifiedToken(JSONObject reqJsonObj, String requestType) {
        String result = null;
        try {
            // getString throws if the access token is absent. The send uses the network field set
            // by waitForNetwork.
            result = SecureHttpClient.getInstance().send(appContext, reqJsonObj.getString(Constants2.accessTokenKey()), requestType, network);
            reportError(reqJsonObj, result);
        } catch (Throwable pe) {
            throw propagate(pe);
        }
        return result;
    }
    /**
     * record the error message
     *
     * @param reqObj        request data
     * @param responseError response to inspect
     */

    private void reportError(JSONObject reqObj, String responseError) {
        // Reports only when the data status is not success and an error detail is present. The
        // operator type and the parsed detail are posted to the error-log endpoint. Any failure is
        // swallowed, so reporting never alters or blocks the caller's result.
        try {
            if (StringUtils2.isValid(responseError)) {
                JSONObject json = new JSONObject(responseError);
                JSONObject jsonError = new JSONObject(json.optString(Constants2.dataKey()));
                if (!jsonError.optString(Constants2.statusKey()).equals(Constants2.successStatus()) && StringUtils2.isValid(jsonError.optString(Constants2.errorDetailKey()))) {
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    treeMap.put(Constants2.operatorTypeKey(), reqObj.optString(Constants2.operatorTypeKey()));
                    JSONObject json2 = new JSONObject(jsonError.optString(Constants2.errorDetailKey()));
                    treeMap.put(Constants2.errorLogDetailKey(), json2);
                    JsonHttpClient.getInstance().post(treeMap, ServerConfig.buildUrl("dysdk/servernewapi/errorlog"));

                }
            }
        } catch (Throwable pe) {
            pe.printStackTrace();
        }

    }


    // Requests the network and polls up to about 60 * 70 ms for the callback to deliver it.
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void waitForNetwork() {
        // Registers a new callback on every call. If network is already non-null from an earlier
        // call, the loop below exits at once without waiting for this callback.
        NetworkManager.getInstance().register(appContext, new NetworkCallback() {
            @Override
            public void onNetworkResult(Network net, String token) {
                network = net;
                networkToken = token;
            }
        });
        // The counter rises before each sleep and the loop breaks once it exceeds 60, so the loop
        // sleeps at most 61 times, about 4270 ms, before returning with network possibly still
        // null.
        int timeout = 0;
        while ((network == null)) {
            timeout++;
            SystemClock.sleep(70);

            if (timeout > 60)
                break;

        }

    }


}
