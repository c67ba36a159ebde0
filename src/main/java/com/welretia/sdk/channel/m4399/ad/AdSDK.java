/*
 * Connects the 4399 ad union SDK and the optional 4399 anti-addiction SDK to the game's banner,
 * interstitial and reward-video calls, and reports show and click events to WelretiaAnalytics.
 * initSDK must run first, on a thread with a Looper. It reads the IDs from SDKParams, builds the
 * banner layout and handler, then starts ad union init. Only the init success callback sets
 * hasInit, preloads the interstitial and video, and reports splash events saved in preferences.
 * showBanner retries every 5 seconds until init succeeds, while showInterstitial and showVideo use
 * the preloaded objects, and every event carries the shared eventParams map.
 */
package com.welretia.sdk.channel.m4399.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.m4399.operate.OpeInitedListener;
import cn.m4399.operate.OperateConfig;
import cn.m4399.operate.SingleGame;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.channel.splash.Utils;
import com.welretia.sdk.plugin.WelretiaAnalytics;
import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionRewardVideo;
import com.mob4399.adunion.AdUnionSDK;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInitListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdSDK {

    private static final String TAG = "ApptuttiSDK4399ad";

    /**
     * context and container are set in initSDK, and every ad object and banner attachment uses
     * them, so no ad method works before initSDK.
     */
    private Activity context;
    private ViewGroup container;
    /**
     * Holds the banner that is attached now, so a newer banner or a close callback can remove it
     * from container.
     */
    private View mBannerView;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdSDK instance;
    /**
     * Bound in initSDK to the calling thread's Looper; showBanner posts its retries here, so it
     * needs initSDK to have run.
     */
    private static Handler mainHandler;
    private FrameLayout.LayoutParams layoutParams;

    private boolean bannerBottom;
    private String appId;
    private String indulgeKey;
    private String splashAdPosId, bannerAdPosId, interstitialAdPosId, videoAdPosId;
    private boolean debug;

    /**
     * Built in initAD, before ad union init starts, and passed unchanged with every analytics
     * event.
     */
    private Map<String, Object> eventParams;
    /**
     * Set true only in the ad union success callback and false on failure; showBanner and
     * showInterstitial check it.
     */
    private boolean hasInit;
    /**
     * Replaced by each showVideo call; the reward video callbacks notify whichever listener was
     * set last.
     */
    private IAdsListener adsListener;

    private AdUnionInterstitial adUnionInterstitial;
    private AdUnionRewardVideo adUnionVideo;

    private AdSDK() {}

    public static AdSDK getInstance() {
        if (instance == null) {
            instance = new AdSDK();
        }
        return instance;
    }

    public void initSDK(Activity activity, SDKParams sdkParams) {
        Log.d(TAG, "initSDK");
        this.context = activity;
        // android.R.id.content is the activity's root content frame, and banners are added to it
        // directly.
        this.container = activity.findViewById(android.R.id.content);

        parseSDKParams(sdkParams);

        // The anti-addiction init is skipped when the key is null or empty, but ad init still goes
        // on below.
        if(indulgeKey == null || indulgeKey.equals("")){
            Log.e(TAG, "M4399_INDULGE_KEY is empty or does not exist, Do not load anti addiction plug-ins");
        }else{

            SingleGame.init(activity,
                    new OperateConfig.Builder(activity)
                            .setDebugEnabled(false)
                            .setGameKey(indulgeKey)
                            .setOrientation(activity.getResources().getConfiguration().orientation)
                            .build(),
                    new OpeInitedListener() {
                        @Override
                        public void onInitFinished() {

                        }
                    });
        }


        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // requireNonNull throws if the calling thread has no Looper, so initSDK has to be called
        // from the main thread or another Looper thread.
        mainHandler = new Handler(Objects.requireNonNull(Looper.myLooper()));
        // parseSDKParams always sets bannerBottom to true, so banners are placed at the bottom
        // centre.
        if (bannerBottom) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        }
        // initAD runs last because its callbacks and showBanner use layoutParams, mainHandler and
        // container set above.
        initAD();
    }

    private void parseSDKParams(SDKParams sdkParams) {
        this.appId = sdkParams.getString("M4399_AD_APPID");
        // bannerBottom and debug are fixed here and not read from the params.
        this.bannerBottom = true;
        this.bannerAdPosId = sdkParams.getString("M4399_AD_BANNER");
        this.interstitialAdPosId = sdkParams.getString("M4399_AD_INTERSTITIAL");
        this.videoAdPosId = sdkParams.getString("M4399_AD_VIDEO");
        this.debug = false;
        this.splashAdPosId = sdkParams.getString("M4399_AD_SPLASH");
        this.indulgeKey = sdkParams.getString("M4399_INDULGE_KEY");

        Log.d(TAG, "M4399_AD_APPID:" + appId);
        Log.d(TAG, "M4399_AD_BANNER:" + bannerAdPosId);
        Log.d(TAG, "M4399_AD_INTERSTITIAL:" + interstitialAdPosId);
        Log.d(TAG, "M4399_AD_VIDEO:" + videoAdPosId);
        Log.d(TAG, "M4399_INDULGE_KEY:" + indulgeKey);

    }

    private void initAD() {
        Log.d(TAG, "initAD");
        Log.d(TAG, "4399广告SDK初始化中，appId: " + appId);

        logMapInit();

        // The callbacks run later, so hasInit stays false and no ads are loaded until onSucceed
        // arrives.
        AdUnionSDK.init(context, appId, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                WelretiaSDK.getInstance().setAdsEnabled(true);
                Log.d(TAG, "4399广告SDK初始化成功");
                hasInit = true;

                // Ads are preloaded only after init succeeds. Until then showInterstitial and
                // showVideo find null fields and show nothing.
                fetchAd();

                // Splash statistics are handled only when a splash position ID is configured.
                if (splashAdPosId != null && splashAdPosId.length() > 0) {
                    // 延迟3秒上报开屏广告的展示与点击统计
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each of the "show" and "click" flags is reported once and then
                            // written back as false, so a later init does not report it again.
                            Utils.initPreferences(context);
                            if (Utils.readPreferences("show")) {
                                WelretiaAnalytics.getInstance().event("开屏-展示", eventParams);
                                Utils.writePreferences("show", false);
                            }
                            if (Utils.readPreferences("click")) {
                                WelretiaAnalytics.getInstance().event("开屏-点击", eventParams);
                                Utils.writePreferences("click", false);
                            }
                        }
                    }, 3000);
                }
            }

            @Override
            public void onFailed(String msg) {
                hasInit = false;
                Log.e(TAG, "4399广告SDK初始化失败, " + msg);
            }
        });
    }

    private void logMapInit() {
        eventParams = new HashMap<>();
        eventParams.put("广告渠道", "4399game");
    }

    private void fetchAd() {
        loadInterstitial();
        loadVideo();
    }

    /**
     * 展示Banner广告
     */
    private Runnable showBannerRunnable = new Runnable() {
        @Override
        public void run() {
            showBanner();
        }
    };

    public void showBanner() {
        // Until init succeeds the call re-posts itself, for example with init done at 7 s: calls
        // at 0 s and 5 s wait, and the one at 10 s loads.
        if (!hasInit) {
            mainHandler.postDelayed(showBannerRunnable, 5000);
            Log.i(TAG, "showBanner delay 5s");
            return;
        }
        Log.i(TAG, "showBanner");
        // Each call creates and loads a new AdUnionBanner, and its loaded callback replaces any
        // banner already shown.
        AdUnionBanner adUnionBanner = new AdUnionBanner(context, bannerAdPosId, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                Log.d(TAG, "Banner广告加载完毕");
                // The view must have no parent before addView, or Android throws an
                // IllegalStateException.
                if (view.getParent() != null) {
                    Log.d(TAG, "重新加载新的banner广告，移除之前的Banner广告");
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // A new banner replaces the one shown before.
                if (mBannerView != null) {
                    container.removeView(mBannerView);
                }
                container.addView(view, layoutParams);
                WelretiaAnalytics.getInstance().event("横幅-展示", eventParams);
                mBannerView = view;
            }

            @Override
            public void onBannerFailed(String msg) {
                Log.w(TAG, "Banner广告加载失败, " + msg);
            }

            @Override
            public void onBannerClosed() {
                // Clearing mBannerView keeps a later banner load from trying to remove a view that
                // is already gone.
                if (mBannerView != null){
                    container.removeView(mBannerView);
                    mBannerView = null;
                    Log.d(TAG, "点击关闭移除Banner广告");
                }
                Log.d(TAG, "Banner广告被关闭");
            }

            @Override
            public void onBannerClicked() {
                Log.d(TAG, "Banner广告被点击");
                WelretiaAnalytics.getInstance().event("横幅-点击", eventParams);
            }
        });
        adUnionBanner.loadAd();
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitial() {
        Log.d(TAG, "loadInterstitial");
        // Each call replaces adUnionInterstitial. It is called by fetchAd after init, and by
        // showInterstitial when the field is null.
        adUnionInterstitial = new AdUnionInterstitial(context, interstitialAdPosId, new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                Log.d(TAG, "插屏广告加载成功");
            }

            @Override
            public void onInterstitialLoadFailed(String msg) {
                Log.w(TAG, "插屏广告加载失败, " + msg);
                // After a failed load the field stays null until the next showInterstitial
                // creates it again.
                adUnionInterstitial = null;
            }

            @Override
            public void onInterstitialClicked() {
                Log.d(TAG, "插屏广告点击");
                WelretiaAnalytics.getInstance().event("插屏-点击", eventParams);
            }

            @Override
            public void onInterstitialClosed() {
                Log.d(TAG, "插屏广告关闭");
                // The show event is counted when the interstitial closes, not when it appears.
                WelretiaAnalytics.getInstance().event("插屏-展示", eventParams);
            }
        });
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitial() {
        Log.i(TAG, "showInterstitial");
        // When the field is null the call only loads a new ad and shows nothing. For example,
        // after a failed load the first call reloads and a second call shows.
        if (adUnionInterstitial != null) {
            adUnionInterstitial.show();
        } else if (hasInit) {
            loadInterstitial();
        }
    }

    /**
     * 加载视频广告
     */
    private void loadVideo() {
        Log.d(TAG, "loadVideo");
        // The video object is created only here, called from fetchAd after init; showVideo does
        // not create it again.
        adUnionVideo = new AdUnionRewardVideo(context, videoAdPosId, new OnAuRewardVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                Log.d(TAG, "视频广告加载成功");
                // onAdsLoaded reaches a caller only if showVideo set a listener before this load
                // finished.
                if (adsListener != null) {
                    adsListener.onAdsLoaded();
                }
            }

            @Override
            public void onVideoAdShow() {
                Log.d(TAG, "视频广告展示成功");
                WelretiaAnalytics.getInstance().event("激励-展示", eventParams);
            }

            @Override
            public void onVideoAdFailed(String msg) {
                Log.w(TAG, "视频广告加载失败, " + msg);

            }

            @Override
            public void onVideoAdClicked() {
                Log.d(TAG, "视频广告点击");
                WelretiaAnalytics.getInstance().event("激励-点击", eventParams);
            }

            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "视频广告关闭");
            }

            @Override
            public void onVideoAdComplete() {
                Log.d(TAG, "视频广告播放完毕");
                WelretiaAnalytics.getInstance().event("激励-完整播放", eventParams);
                if (adsListener != null) {
                    adsListener.onAdsComplete();
                }
            }
        });
    }

    /**
     * 显示视频广告
     */
    public void showVideo(IAdsListener listener) {
        Log.i(TAG, "showVideo, adUnionVideo = " + adUnionVideo + ", adsListener = " + listener);
        // The listener is kept even with no video object yet, so it hears when one loads.
        adsListener = listener;
        // With no video object the call shows nothing and the listener is not notified now.
        if (adUnionVideo != null) {
            adUnionVideo.show();
        }
    }

}
