/*
 * Treats null, empty, whitespace-only and the literal text null as empty, so "  " and "null" both
 * give false.
 */
package app.api.params;

public class StringUtils2 {

    public static Boolean isNotEmpty(String value) {
        if (value != null && value.length() != 0 && value.trim().length() != 0 && !value.equals("null") && !value.equals("")) {
            return true;
        }
        return false;
    }

}
