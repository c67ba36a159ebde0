/*
 * Lazily created singleton whose event logs at info level under its tag. Each line is the name, a
 * space, then the params map's toString, for example "a {k=v}".
 */
package com.welretia.sdk.plugin;

import android.util.Log;

import java.util.Map;

/** Records analytics events by writing them to the log. */
public class WelretiaAnalytics {

    private static final String TAG = "WelretiaAnalytics";
    private static WelretiaAnalytics instance;

    private WelretiaAnalytics() {}

    public static WelretiaAnalytics getInstance() {
        if (instance == null) {
            instance = new WelretiaAnalytics();
        }
        return instance;
    }

    public void event(String name, Map<String, Object> params) {
        Log.i(TAG, name + " " + params);
    }
}
