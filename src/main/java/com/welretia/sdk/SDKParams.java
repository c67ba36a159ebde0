/*
 * Wraps a map of channel settings. It keeps the caller's map, not a copy, so later changes to that
 * map show through getString.
 */
package com.welretia.sdk;

import java.util.Map;

/** The string parameters a channel is configured with. */
public class SDKParams {

    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params;
    }

    /** The value of key, or null when it is absent. */
    public String getString(String key) {
        return params.get(key);
    }
}
