/* Stand-in for the 4399 ad SDK (com.mob4399.adunion), which no registry serves. */
package com.mob4399.adunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {

    private final Activity activity;
    private final OnAuInterstitialAdListener listener;

    /** Loads when built; the answer comes later on the main looper. */
    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onInterstitialLoadFailed("interstitial pos id is empty");
            } else {
                listener.onInterstitialLoaded();
            }
        });
    }

    /** A dialog stands for the ad: its button is a click, its dismissal the close. */
    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage("Interstitial Ad")
                .setPositiveButton("Open", (d, w) -> listener.onInterstitialClicked())
                .setOnDismissListener(d -> listener.onInterstitialClosed())
                .show();
    }
}
