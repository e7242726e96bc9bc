package ralraro.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 * Keeps the sections of the config.
 */
public class ConfigStore {

    private final Map sections = new HashMap();

    public synchronized void update(Map newMap) {
        if (newMap != null) {
            sections.putAll(newMap);
        }
    }
}
