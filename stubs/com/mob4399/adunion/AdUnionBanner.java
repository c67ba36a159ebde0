/* Stand-in for the 4399 ad SDK (com.mob4399.adunion), which no registry serves. */
package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

/**
 * Makes no network request: loadAd posts to the main looper and hands the listener a locally drawn
 * strip, failing only when the pos id is null or empty.
 */
public class AdUnionBanner {

    private final Activity activity;
    private final String posId;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** Hands on a plain strip: clicking it is a click, its X closes it. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onBannerFailed("banner pos id is empty");
                return;
            }
            LinearLayout strip = new LinearLayout(activity);
            strip.setBackgroundColor(Color.rgb(0, 90, 160));
            strip.setOnClickListener(v -> listener.onBannerClicked());
            TextView ad = new TextView(activity);
            ad.setText("Ad");
            ad.setTextColor(Color.WHITE);
            ad.setPadding(40, 20, 40, 20);
            TextView close = new TextView(activity);
            close.setText("X");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.rgb(60, 60, 60));
            close.setPadding(30, 20, 30, 20);
            close.setOnClickListener(v -> listener.onBannerClosed());
            strip.addView(ad);
            strip.addView(close);
            listener.onBannerLoaded(strip);
        });
    }
}
