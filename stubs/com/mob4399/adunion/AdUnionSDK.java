/* Stand-in for the 4399 ad SDK (com.mob4399.adunion), which no registry serves. */
package com.mob4399.adunion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {

    /** Answers later on the main looper, as the network SDK does. */
    public static void init(Context context, String appId, OnAuInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed("app id is empty");
            } else {
                listener.onSucceed();
            }
        });
    }
}
