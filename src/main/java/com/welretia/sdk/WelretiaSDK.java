/*
 * Process-wide singleton holding whether ads are on. getInstance creates it on first call, and
 * adsEnabled stays false until setAdsEnabled sets it.
 */
package com.welretia.sdk;

public class WelretiaSDK {

    private static WelretiaSDK instance;
    private boolean adsEnabled;

    private WelretiaSDK() {}

    public static WelretiaSDK getInstance() {
        if (instance == null) {
            instance = new WelretiaSDK();
        }
        return instance;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }
}
