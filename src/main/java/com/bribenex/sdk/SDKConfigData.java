/*
 * Stores configuration as string keys with string values and converts a value only when it is
 * read. Entries come from put or are copied from a map at construction. Each typed getter reads
 * through getString, returns null for an absent key and otherwise parses the stored text.
 */
package com.bribenex.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SDKConfigData {
    private Map<String, String> configs = new HashMap<String, String>();

    public SDKConfigData() {
    }

    /**
     * Copies each entry through put, so later changes to the source map are not seen here; a null
     * map leaves the config empty.
     */
    public SDKConfigData(Map<String, String> configs) {
        this();
        if (configs != null) {
            Set<String> keys = configs.keySet();
            for (String key : keys) {
                put(key, configs.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public String getString(String key) {
        // A key stored with a null value also gives null, so only contains can tell it apart from
        // a missing key.
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    public Integer getInt(String key) {
        String var = getString(key);
        if (var == null) {
            return null;
        }
        // Text that is not a valid int, such as "abc", makes parseInt throw NumberFormatException
        // instead of returning null.
        return Integer.parseInt(var);
    }

    public Float getFloat(String key) {
        String var = getString(key);
        if (var == null) {
            return null;
        }
        return Float.parseFloat(var);
    }

    public Double getDouble(String key) {
        String var = getString(key);
        if (var == null) {
            return null;
        }
        return Double.parseDouble(var);
    }

    public Long getLong(String key) {
        String var = getString(key);
        if (var == null) {
            return null;
        }
        return Long.parseLong(var);
    }

    public Boolean getBoolean(String key) {
        String var = getString(key);
        if (var == null) {
            return null;
        }
        // Any text other than "true" in any letter case gives false, so "yes" gives false.
        return Boolean.parseBoolean(var);
    }

    public Short getShort(String key) {
        String var = getString(key);
        if (var == null) {
            return null;
        }
        return Short.parseShort(var);
    }

    public Byte getByte(String key) {
        String var = getString(key);
        if (var == null) {
            return null;
        }
        // The range is checked: "200" is outside -128 to 127 and throws NumberFormatException.
        return Byte.parseByte(var);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = configs.keySet();
        for (String key : keys) {
            sb.append(key);
            sb.append("=");
            sb.append(configs.get(key));
            sb.append("\n");
        }

        return sb.toString();
    }
}
