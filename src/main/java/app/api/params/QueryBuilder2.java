/*
 * Turns a parameter map into an ampersand-joined, URL-encoded query string and builds the fixed
 * header map sent with requests, taking every name and value from ApiConstants.
 */
package app.api.params;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QueryBuilder2 {

    public static String toQueryString(Map<String, Object> params) {
        try {
            if (params == null) {
                return "";
            }
            // Entries with a null value, or with a name that StringUtils2 rejects, are skipped.
            // Pairs follow the map's iteration order, so {a=1, b=x y} gives a=1&b=x+y.
            if (params.size() != 0) {
                StringBuilder queryString = new StringBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    String paramName = param.getKey();
                    Object paramValue = param.getValue();
                    if (paramValue != null) {
                        if (StringUtils2.isNotEmpty(paramName)) {
                            String encodedParamValue = URLEncoder.encode(paramValue.toString(), ApiConstants.getCharsetName());
                            queryString.append(paramName).append("=").append(encodedParamValue).append("&");
                        }
                    }
                }
                // Drops the trailing ampersand. If every entry was skipped, the builder is empty
                // and this throws, so the catch prints the message and the method returns an empty
                // string.
                queryString.deleteCharAt(queryString.length() - 1);
                return queryString.toString();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return "";
    }

    public static String toQueryStringOrEmpty(Map<String, Object> params) {
        String queryString = (params != null && params.size() != 0) ? toQueryString(params) : "";
        return queryString;
    }

    public static Map<String, String> buildHeaders(String authorization) {
        Map<String, String> headers = new HashMap<>();
        headers.put(ApiConstants.getVersionKey(), ApiConstants.getVersionName());
        headers.put(ApiConstants.getClientTypeKey(), ApiConstants.getClientTypeValue());
        headers.put(ApiConstants.getClientIdKey(), ApiConstants.getClientIdValue());
        headers.put(ApiConstants.getAuthorizationHeader(), authorization);
        return headers;
    }

}
