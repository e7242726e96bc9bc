/*
 * Supplies fixed protocol values through static getters rather than fields: version and client
 * identity values, HTTP header names and values, method names, the charset, a timeout and the JSON
 * keys used to read and write response payloads. QueryBuilder2 pairs the version, client type,
 * client id and authorization names with their values to build request headers, and it URL-encodes
 * with the charset. RequestJsonBuilder uses the key getters both to read incoming result JSON and
 * to name the fields of the response it emits.
 */
package app.api.params;

/**
 * The class is final and has only static getters, so it holds no state.
 */
public final class ApiConstants {

    public static String getVersionName() {
        return "v1.5";
    }

    public static String getClientTypeValue() {
        return "30100";
    }

    public static String getClientIdValue() {
        return "YOUR_CLIENT_ID";
    }

    public static String getContentTypeHeader() {
        return "Content-Type";
    }

    public static String getPlainTextMimeType() {
        return "text/plain";
    }

    public static String getConnectionHeader() {
        return "Connection";
    }

    public static String getConnectionCloseValue() {
        return "close";
    }

    public static String getCharsetName() {
        return "UTF-8";
    }

    /**
     * The value is in milliseconds, so 30000 is thirty seconds.
     */
    public static int getTimeoutMillis() {
        return 30000;
    }

    public static String getMethodPost() {
        return "POST";
    }

    public static String getMethodGet() {
        return "GET";
    }

    public static String getPlatformCode() {
        return "19";
    }

    public static String getStatusCodeKey() {
        return "statusCode";
    }

    public static String getResultMessagesKey() {
        return "resultMessages";
    }

    public static String getCodeKey() {
        return "code";
    }

    public static String getResultKey() {
        return "result";
    }

    public static String getMsgKey() {
        return "msg";
    }

    /**
     * RequestJsonBuilder prefers this key over msg when an incoming result carries both.
     */
    public static String getCodeMsgKey() {
        return "codemsg";
    }

    public static String getDescKey() {
        return "desc";
    }

    public static String getAccessCodeKey() {
        return "accessCode";
    }

    /**
     * RequestJsonBuilder compares its state argument against this value, and on a match it adds
     * the raw result under accessCode.
     */
    public static String getIsCuKey() {
        return "isCU";
    }

    public static String getStateKey() {
        return "state";
    }

    public static String getTokenKey() {
        return "token";
    }

    public static String getUriKey() {
        return "uri";
    }

    public static String getYysKey() {
        return "yys";
    }

    public static String getDataKey() {
        return "data";
    }

    public static String getNetworkErrorCode() {
        return "6010";
    }

    public static String getErrorMessage() {
        return "移动数据网络异常。";
    }

    public static String getLocationHeader() {
        return "Location";
    }

    public static String getVersionKey() {
        return "version";
    }

    public static String getClientTypeKey() {
        return "client_type";
    }

    public static String getClientIdKey() {
        return "client_id";
    }

    public static String getAuthorizationHeader() {
        return "Authorization";
    }

}
