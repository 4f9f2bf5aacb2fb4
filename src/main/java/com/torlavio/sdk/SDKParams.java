package com.torlavio.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only key/value settings: the SDK's settings file, or the data of an analytics event.
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        // A null map becomes an empty one, so lookups never dereference null. A map that is passed
        // in is kept, not copied.
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return configs.get(key);
    }

    /**
     * 0 when the key is absent or not a number.
     */
    public int getInt(String key) {
        try {
            // " 42 " gives 42. A missing key, a non-number, or an overflow like "3000000000" gives
            // 0.
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only for "true", in any case.
     */
    public boolean getBoolean(String key) {
        // Not trimmed, and "1" or "yes" read as false.
        return "true".equalsIgnoreCase(configs.get(key));
    }

    /**
     * The live map, not a copy.
     */
    public Map<String, String> getConfigs() {
        return configs;
    }
}
