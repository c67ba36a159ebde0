/* Stand-in for the 4399 ad SDK (com.mob4399.adunion), which no registry serves. */
package com.mob4399.adunion;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

public class AdUnionRewardVideo {

    private final Activity activity;
    private final String posId;
    private final OnAuRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    /** Loads a video when built; the answer comes later on the main looper. */
    public AdUnionRewardVideo(Activity activity, String posId, OnAuRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        load();
    }

    private void load() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onVideoAdFailed("video pos id is empty");
            } else {
                loaded = true;
                listener.onVideoAdLoaded();
            }
        });
    }

    /** A dialog stands for the video; once it is dismissed the next video loads. */
    public void show() {
        if (!loaded) {
            handler.post(() -> listener.onVideoAdFailed("no video loaded"));
            return;
        }
        loaded = false;
        new AlertDialog.Builder(activity)
                .setMessage("Rewarded Video Ad")
                .setPositiveButton("Play to end", (d, w) -> listener.onVideoAdComplete())
                .setNeutralButton("Open", (d, w) -> listener.onVideoAdClicked())
                .setOnDismissListener(d -> {
                    listener.onVideoAdClosed();
                    load();
                })
                .show();
        handler.post(listener::onVideoAdShow);
    }
}
