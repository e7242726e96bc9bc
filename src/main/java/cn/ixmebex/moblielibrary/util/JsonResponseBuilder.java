/*
 * Builds and rewrites the SDK's response envelope: an object with statusCode and a nested
 * resultMessages object holding result, msg, data, token, uri, state and yys. buildResponse turns
 * a raw server body into that inner shape, or fills it with empty strings when the body is empty.
 * buildRequestBody makes an inner object from separate fields, and updateTokenInResponse re-parses
 * an envelope, swaps token and yys, then rebuilds it through buildResponseWithObject.
 * @SneakyThrows lets JSONException escape unchecked from every method.
 */
package cn.ixmebex.moblielibrary.util;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class JsonResponseBuilder {
    /**
     * Lazily created with no locking. The class keeps no state besides this field, so every
     * instance behaves the same.
     */
    private static JsonResponseBuilder instance;

    public static JsonResponseBuilder getInstance() {
        if (instance == null) {
            instance = new JsonResponseBuilder();
        }
        return instance;
    }

    /**
     * 构建JSON响应字符串
     *
     * @param statusCode 状态码
     * @param requestBody 请求体字符串（为空则构建空结果）
     * @return 响应JSON字符串
     */
    @SneakyThrows
    public final String buildResponse(String statusCode, String requestBody) {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put(Constants2.keyStatusCode(), statusCode);
        // An empty body still yields the full seven-key inner object, built by putEmptyResult.
        if (StringUtils2.isNotEmpty(requestBody)) {
            JSONObject resultObject = parseResponseFields(requestBody);
            jsonResult.put(Constants2.keyResultMessages(), resultObject);
        } else {
            putEmptyResult(jsonResult);
        }
        return jsonResult.toString();
    }

    /**
     * 构建JSON响应字符串（JSONObject body）
     *
     * @param statusCode 状态码
     * @param jsonRequestBody body JSONObject
     * @return 响应JSON字符串
     */
    @SneakyThrows
    public final String buildResponseWithObject(String statusCode, JSONObject jsonRequestBody) {
        JSONObject jsonResult = new JSONObject();
        jsonResult.put(Constants2.keyStatusCode(), statusCode);
        // org.json's put removes the key when the value is null, so a null body leaves only
        // statusCode in the output.
        jsonResult.put(Constants2.keyResultMessages(), jsonRequestBody);
        return jsonResult.toString();
    }

    /**
     * 构建请求体JSON字符串
     *
     * @param code 结果码
     * @param msg 消息
     * @param data 数据体
     * @param token token
     * @param uri uri
     * @param state state
     * @param yys 运营商标识
     * @return 请求体JSON字符串
     */
    @SneakyThrows
    public final String buildRequestBody(String code, String msg, String data, String token, String uri, String state, String yys) {
        JSONObject jsonRequestBody = new JSONObject();
        // Null arguments drop their keys for the same reason: ResponseHandler passes nulls for
        // data through yys, so its inner object holds only result and msg.
        jsonRequestBody.put(Constants2.keyResult(), code);
        jsonRequestBody.put(Constants2.keyMsg(), msg);
        jsonRequestBody.put(Constants2.keyData(), data);
        jsonRequestBody.put(Constants2.keyToken(), token);
        jsonRequestBody.put(Constants2.keyUri(), uri);
        jsonRequestBody.put(Constants2.keyState(), state);
        jsonRequestBody.put(Constants2.keyYys(), yys);
        return jsonRequestBody.toString();
    }

    /**
     * 更新响应JSON中的token字段
     *
     * @param jsonResult 响应JSON字符串
     * @param token 新token
     * @param yys 运营商标识
     * @return 更新后的JSON字符串
     */
    @SneakyThrows
    public final String updateTokenInResponse(String jsonResult, String token, String yys) {
        if (StringUtils2.isNotEmpty(jsonResult)) {
            JSONObject responseJson = new JSONObject(jsonResult);
            // optString returns the nested object as text. If resultMessages is missing it returns
            // "", and parsing "" throws JSONException out of this method.
            JSONObject jsonObject2 = new JSONObject(responseJson.optString(Constants2.keyResultMessages()));
            // Replaces token and yys only when they are already present; absent keys are not
            // added.
            if (jsonObject2.has(Constants2.keyToken())) {
                jsonObject2.put(Constants2.keyToken(), token);
            }
            if (jsonObject2.has(Constants2.keyYys())) {
                jsonObject2.put(Constants2.keyYys(), yys);
            }
            return buildResponseWithObject(responseJson.optString(Constants2.keyStatusCode()), jsonObject2);
        }
        // Empty input gives an empty string rather than an envelope.
        return "";
    }

    /**
     * 从返回的JSON中解析字段，构建标准格式的resultMessages
     */
    @SneakyThrows
    private final JSONObject parseResponseFields(String requestBody) {
        JSONObject jsonResult = new JSONObject();
        JSONObject jsonObject2 = new JSONObject(requestBody);
        // For example, {"code":"103000","codemsg":"x"} becomes result "103000" and msg "x";
        // without "code", the reply's "result" is copied instead.
        if (jsonObject2.has(Constants2.keyCode())) {
            jsonResult.put(Constants2.keyResult(), jsonObject2.optString(Constants2.keyCode()));
        } else {
            jsonResult.put(Constants2.keyResult(), jsonObject2.optString(Constants2.keyResult()));
        }
        if (jsonObject2.has(Constants2.keyCodeMsg())) {
            jsonResult.put(Constants2.keyMsg(), jsonObject2.optString(Constants2.keyCodeMsg()));
        } else {
            jsonResult.put(Constants2.keyMsg(), jsonObject2.optString(Constants2.keyMsg()));
        }
        // optString turns each missing field into "", so every parsed result carries all seven
        // keys.
        jsonResult.put(Constants2.keyData(), jsonObject2.optString(Constants2.keyData()));
        jsonResult.put(Constants2.keyToken(), jsonObject2.optString(Constants2.keyToken()));
        jsonResult.put(Constants2.keyUri(), jsonObject2.optString(Constants2.keyUri()));
        jsonResult.put(Constants2.keyState(), jsonObject2.optString(Constants2.keyState()));
        jsonResult.put(Constants2.keyYys(), jsonObject2.optString(Constants2.keyYys()));
        return jsonResult;
    }

    /**
     * 构建空结果的JSON
     */
    @SneakyThrows
    private final void putEmptyResult(JSONObject jsonResult) {
        // Reuses buildRequestBody with empty strings, so an empty result has the same keys as a
        // parsed one.
        JSONObject jsonObject = new JSONObject(buildRequestBody("", "", "", "", "", "", ""));
        jsonResult.put(Constants2.keyResultMessages(), jsonObject);
    }
}
