package ralraro.config;

import java.util.Map;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * The latest sections of the config, read by key.
 */
public class ConfigListener {

    private volatile Map sections;

    public void update(Map newMap) {
        sections = newMap;
    }

    /** The value of the key in any section, or def when absent or not a number. */
    public long getLong(String key, long def) {
        Map map = sections;
        if (map != null) {
            for (Object section : map.values()) {
                Object value = section instanceof Map ? ((Map) section).get(key) : null;
                if (value != null) {
                    try {
                        return Long.parseLong(String.valueOf(value));
                    } catch (NumberFormatException e) {
                        return def;
                    }
                }
            }
        }
        return def;
    }
}
