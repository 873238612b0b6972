package com.pos.sdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String-keyed settings of a card reader; they cross the binder flattened to "key=value;...".
 */
public class PosParameters {
    /**
     * Insertion order is kept, so flatten writes keys in the order first set; setting a key again
     * keeps its place.
     */
    private final LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();

    public void set(String key, int value) {
        mMap.put(key, Integer.toString(value));
    }

    public void set(String key, boolean value) {
        mMap.put(key, Boolean.toString(value));
    }

    /**
     * -1 for a key that was never set.
     */
    public int getInt(String key) {
        String value = mMap.get(key);
        // A stored value that is not a number, such as one set as a boolean, makes parseInt throw
        // NumberFormatException.
        return value == null ? -1 : Integer.parseInt(value);
    }

    public boolean getBoolean(String key) {
        // An unset key, or any text other than "true" in any case, gives false.
        return Boolean.parseBoolean(mMap.get(key));
    }

    public String flatten() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
        }
        return sb.toString();
    }

    /**
     * Replaces the settings with those of a flattened string; null or empty leaves none.
     */
    public void unflatten(String flattened) {
        mMap.clear();
        if (flattened == null) {
            return;
        }
        for (String pair : flattened.split(";")) {
            int pos = pair.indexOf('=');
            // Splits at the first '=', so values may contain '=' but not ';'; pieces without '='
            // or with an empty key are skipped.
            if (pos > 0) {
                mMap.put(pair.substring(0, pos), pair.substring(pos + 1));
            }
        }
    }
}
