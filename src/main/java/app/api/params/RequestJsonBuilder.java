/*
 * Builds the JSON response strings returned to callers: a statusCode plus a resultMessages object
 * with the fixed keys result, msg, data, token, uri, state and yys. Each public build method
 * parses a non-blank result string with one of three private parsers, which rename and copy
 * fields, or falls back to addEmptyResult when the result is blank by StringUtils2 rules. Parse
 * failures and other throwables are rethrown unchanged through sneakyThrow, so callers see
 * org.json exceptions without a throws clause. The shared instance holds no state, so its methods
 * depend only on their arguments.
 */
package app.api.params;

import org.json.JSONObject;

public class RequestJsonBuilder {

    /**
     * This is the lazily created shared instance, and the class has no other fields.
     */
    private volatile static RequestJsonBuilder instance;

    public static RequestJsonBuilder getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance = new RequestJsonBuilder();
            }
        }
        return instance;
    }

    /**
     * A non-blank result goes through parseResultJson, so a malformed JSON string surfaces as the
     * parser's exception rather than as an empty result.
     */
    public final String buildResponseJson(String statusCode, String result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiConstants.getStatusCodeKey(), statusCode);
            if (StringUtils2.isNotEmpty(result)) {
                JSONObject resultJsonObject = parseResultJson(result);
                jsonObject.put(ApiConstants.getResultMessagesKey(), resultJsonObject);
            } else {
                addEmptyResult(jsonObject);
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * isCU is passed to parseStateResultJson as its state argument, and sign becomes the token,
     * replacing any token inside result. isCU must not be null when result is non-blank.
     */
    public final String buildResponseJsonWithParams(String statusCode, String isCU, String sign, String result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiConstants.getStatusCodeKey(), statusCode);
            if (StringUtils2.isNotEmpty(result)) {
                JSONObject resultJsonObject = parseStateResultJson(result, isCU, sign);
                jsonObject.put(ApiConstants.getResultMessagesKey(), resultJsonObject);
            } else {
                addEmptyResult(jsonObject);
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * This uses parseResultData, which also accepts payloads that carry desc in place of msg.
     */
    public final String buildResponseJsonWithRaw(String statusCode, String result) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ApiConstants.getStatusCodeKey(), statusCode);
            if (StringUtils2.isNotEmpty(result)) {
                JSONObject resultJsonObject = parseResultData(result);
                jsonObject.put(ApiConstants.getResultMessagesKey(), resultJsonObject);
            } else {
                addEmptyResult(jsonObject);
            }
            return jsonObject.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Assembles the seven-key resultMessages object and returns it serialized, with code stored
     * under result. parseResultData and addEmptyResult reparse this string into a JSONObject.
     */
    public final String buildResultJson(String code, String msg, String data, String token, String uri, String state, String yys) {
        try {
            JSONObject resultMessages = new JSONObject();
            resultMessages.put(ApiConstants.getResultKey(), code);
            resultMessages.put(ApiConstants.getMsgKey(), msg);
            resultMessages.put(ApiConstants.getDataKey(), data);
            resultMessages.put(ApiConstants.getTokenKey(), token);
            resultMessages.put(ApiConstants.getUriKey(), uri);
            resultMessages.put(ApiConstants.getStateKey(), state);
            resultMessages.put(ApiConstants.getYysKey(), yys);
            return resultMessages.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private JSONObject parseResultJson(String result) {
        try {
            JSONObject resultJsonObject = new JSONObject();
            JSONObject jsonObject = new JSONObject(result);
            // Normalizes two payload shapes: code and codemsg win over result and msg when
            // present. For example, {"code":"0","codemsg":"ok","msg":"x"} yields result 0 and msg
            // ok.
            if (jsonObject.has(ApiConstants.getCodeKey())) {
                resultJsonObject.put(ApiConstants.getResultKey(), jsonObject.optString(ApiConstants.getCodeKey()));
            } else {
                resultJsonObject.put(ApiConstants.getResultKey(), jsonObject.optString(ApiConstants.getResultKey()));
            }
            if (jsonObject.has(ApiConstants.getCodeMsgKey())) {
                resultJsonObject.put(ApiConstants.getMsgKey(), jsonObject.optString(ApiConstants.getCodeMsgKey()));
            } else {
                resultJsonObject.put(ApiConstants.getMsgKey(), jsonObject.optString(ApiConstants.getMsgKey()));
            }
            // optString yields an empty string for absent keys, so every output key exists even
            // when the input lacks it.
            resultJsonObject.put(ApiConstants.getDataKey(), jsonObject.optString(ApiConstants.getDataKey()));
            resultJsonObject.put(ApiConstants.getTokenKey(), jsonObject.optString(ApiConstants.getTokenKey()));
            resultJsonObject.put(ApiConstants.getUriKey(), jsonObject.optString(ApiConstants.getUriKey()));
            resultJsonObject.put(ApiConstants.getStateKey(), jsonObject.optString(ApiConstants.getStateKey()));
            resultJsonObject.put(ApiConstants.getYysKey(), jsonObject.optString(ApiConstants.getYysKey()));
            return resultJsonObject;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private JSONObject parseStateResultJson(String result, String state, String sign) {
        try {
            JSONObject resultJsonObject = new JSONObject();
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(ApiConstants.getCodeKey())) {
                resultJsonObject.put(ApiConstants.getResultKey(), jsonObject.optString(ApiConstants.getCodeKey()));
            } else {
                resultJsonObject.put(ApiConstants.getResultKey(), jsonObject.optString(ApiConstants.getResultKey()));
            }
            if (jsonObject.has(ApiConstants.getCodeMsgKey())) {
                resultJsonObject.put(ApiConstants.getMsgKey(), jsonObject.optString(ApiConstants.getCodeMsgKey()));
            } else {
                resultJsonObject.put(ApiConstants.getMsgKey(), jsonObject.optString(ApiConstants.getMsgKey()));
            }
            resultJsonObject.put(ApiConstants.getDataKey(), jsonObject.optString(ApiConstants.getDataKey()));
            // Any token inside result is ignored, and the caller's sign is used instead.
            resultJsonObject.put(ApiConstants.getTokenKey(), sign);
            resultJsonObject.put(ApiConstants.getUriKey(), jsonObject.optString(ApiConstants.getUriKey()));
            // When state equals isCU, the whole raw result string is also kept under accessCode.
            // state must not be null here, or equals throws.
            if (state.equals(ApiConstants.getIsCuKey())) {
                resultJsonObject.put(ApiConstants.getAccessCodeKey(), result);
            }
            // Unlike parseResultJson, this takes state from the argument, not from the payload.
            resultJsonObject.put(ApiConstants.getStateKey(), state);
            resultJsonObject.put(ApiConstants.getYysKey(), jsonObject.optString(ApiConstants.getYysKey()));
            return resultJsonObject;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private JSONObject parseResultData(String result) {
        try {
            JSONObject resultJsonObject;
            JSONObject jsonObject = new JSONObject(result);
            // A payload with desc has it mapped to msg and keeps the full raw string under both
            // data and accessCode, with no state key. For {"result":"1","desc":"fail"}, data holds
            // that same text.
            if (jsonObject.has(ApiConstants.getDescKey())) {
                resultJsonObject = new JSONObject();
                resultJsonObject.put(ApiConstants.getResultKey(), jsonObject.optString(ApiConstants.getResultKey()));
                resultJsonObject.put(ApiConstants.getMsgKey(), jsonObject.optString(ApiConstants.getDescKey()));
                resultJsonObject.put(ApiConstants.getDataKey(), result);
                resultJsonObject.put(ApiConstants.getAccessCodeKey(), result);
                resultJsonObject.put(ApiConstants.getTokenKey(), jsonObject.optString(ApiConstants.getTokenKey()));
                resultJsonObject.put(ApiConstants.getUriKey(), jsonObject.optString(ApiConstants.getUriKey()));
                resultJsonObject.put(ApiConstants.getYysKey(), jsonObject.optString(ApiConstants.getYysKey()));
            } else {
                // Other payloads are rebuilt through buildResultJson and reparsed, giving the same
                // seven keys as parseResultJson but without the code and codemsg fallbacks.
                String resultMessages = buildResultJson(jsonObject.optString(ApiConstants.getResultKey()), jsonObject.optString(ApiConstants.getMsgKey()), jsonObject.optString(ApiConstants.getDataKey()),
                                                        jsonObject.optString(ApiConstants.getTokenKey()), jsonObject.optString(ApiConstants.getUriKey()), jsonObject.optString(ApiConstants.getStateKey()), jsonObject.optString(ApiConstants.getYysKey()));
                resultJsonObject = new JSONObject(resultMessages);
            }
            return resultJsonObject;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void addEmptyResult(JSONObject jsonObject) {
        try {
            // Seven empty strings keep resultMessages present with all its keys, so consumers
            // never find the key missing when result is blank.
            String resultMessages = buildResultJson("", "", "", "", "", "", "");
            JSONObject resultJsonObject = new JSONObject(resultMessages);
            jsonObject.put(ApiConstants.getResultMessagesKey(), resultJsonObject);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original exception object is thrown as
        // is. The RuntimeException return type only lets callers write throw sneakyThrow(e), so
        // the compiler treats that path as ending there.
        throw (T) thrown;
    }

}
