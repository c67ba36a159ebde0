/*
 * Robolectric tests that drive AdSDK through init and its banner, interstitial, video and splash
 * paths. Each test checks the outcome through log lines, private fields read by reflection, views
 * under the activity content and the latest AlertDialog. The ad callbacks are posted to the main
 * looper, so a test runs that looper before it checks, and uses idleFor when a result is delayed.
 * Analytics events are counted from the lines WelretiaAnalytics writes to the log.
 */
package com.welretia.sdk.channel.m4399.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.splash.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {

    private Activity activity;
    /**
     * Channel settings handed to every init; setUp fills the four ad keys, and a test changes
     * single entries before it calls init.
     */
    private final Map<String, String> keys = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // AdSDK and WelretiaSDK are singletons: each test starts from fresh ones.
        reset(AdSDK.class, "instance");
        reset(WelretiaSDK.class, "instance");
        // setup() takes the activity through create, start and resume, so android.R.id.content
        // exists when the banner is attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        keys.put("M4399_AD_APPID", "app");
        keys.put("M4399_AD_BANNER", "banner");
        keys.put("M4399_AD_INTERSTITIAL", "interstitial");
        keys.put("M4399_AD_VIDEO", "video");
    }

    /**
     * Clears a static field by reflection; the null owner means only static fields work, and a
     * renamed field makes getDeclaredField throw and setUp fail.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field inherited from a
     * superclass is not found here.
     */
    private static Object read(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private AdSDK init() {
        AdSDK sdk = AdSDK.getInstance();
        sdk.initSDK(activity, new SDKParams(keys));
        return sdk;
    }

    /**
     * Runs only the tasks already due on the main looper; anything posted with a delay needs
     * idleFor to move the clock on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String tag, String text) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * Matches WelretiaAnalytics's "name params" line, so an event counts only when its params map
     * prints as exactly {广告渠道=4399game}; any extra entry makes the match miss.
     */
    private static int events(String name) {
        return count("WelretiaAnalytics", name + " {广告渠道=4399game}");
    }

    /**
     * The cast fails if the last dialog shown was not an AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void initStartsBothSdksThenEnablesAndPreloadsAds() throws Exception {
        keys.put("M4399_INDULGE_KEY", "game-key");
        init();
        idle();
        // SingleGame logs "init, game key: " followed by the key, hence the contains match on the
        // tail.
        assertEquals(1, count("SingleGame", "game key: game-key"));
        assertEquals(true, read(WelretiaSDK.getInstance(), "adsEnabled"));
        assertEquals(1, count("ApptuttiSDK4399ad", "插屏广告加载成功"));
        assertEquals(1, count("ApptuttiSDK4399ad", "视频广告加载成功"));
    }

    @Test
    public void initWithoutIndulgeKeyGoesOnAndEmptyAppIdFails() throws Exception {
        keys.put("M4399_AD_APPID", "");
        AdSDK sdk = init();
        idle();
        // Without M4399_INDULGE_KEY the SingleGame init is skipped but the ad init still runs. The
        // empty app id then makes it fail, which leaves ads disabled and no interstitial or video
        // object created.
        assertEquals(1, count("ApptuttiSDK4399ad", "M4399_INDULGE_KEY is empty"));
        assertTrue(ShadowLog.getLogsForTag("SingleGame").isEmpty());
        assertEquals(1, count("ApptuttiSDK4399ad", "4399广告SDK初始化失败"));
        assertEquals(false, read(WelretiaSDK.getInstance(), "adsEnabled"));
        assertNull(read(sdk, "adUnionInterstitial"));
        assertNull(read(sdk, "adUnionVideo"));
    }

    @Test
    public void bannerWaitsForInitThenShowsAtBottomCentreAndCloses() {
        AdSDK sdk = init();
        sdk.showBanner();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Right after the init callbacks nothing is attached yet; the banner appears only once the
        // clock moves 5 seconds on.
        assertEquals(0, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, content.getChildCount());
        ViewGroup banner = (ViewGroup) content.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, events("横幅-展示"));
        banner.performClick();
        assertEquals(1, events("横幅-点击"));
        // A second showBanner while one is already shown still leaves a single child.
        sdk.showBanner();
        idle();
        assertEquals(1, content.getChildCount());
        banner = (ViewGroup) content.getChildAt(0);
        // Child 1 of the strip is the close button; clicking it should remove the banner from the
        // content.
        banner.getChildAt(1).performClick();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void interstitialShowsOnlyOncePreloadedAndLoadsAgainAfterAFailure() {
        AdSDK sdk = init();
        sdk.showInterstitial();
        // The interstitial load has not answered before the looper runs, so this show puts up
        // nothing.
        assertNull(ShadowAlertDialog.getLatestDialog());
        idle();
        sdk.showInterstitial();
        // The dialog's button counts as a click, and because it closes the dialog it also ends the
        // ad.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, events("插屏-点击"));
        assertEquals(1, events("插屏-展示"));
        // Re-initialising the same singleton with an empty id logs one load failure. The show
        // after it is expected to start another load, which logs the second failure.
        keys.put("M4399_AD_INTERSTITIAL", "");
        init();
        idle();
        sdk.showInterstitial();
        idle();
        assertEquals(2, count("ApptuttiSDK4399ad", "插屏广告加载失败"));
    }

    @Test
    public void videoReportsShowClickAndFullPlayToTheGame() {
        // calls[0] counts onAdsLoaded and calls[1] counts onAdsComplete.
        int[] calls = new int[2];
        IAdsListener listener = new IAdsListener() {
            @Override
            public void onAdsLoaded() {
                calls[0]++;
            }

            @Override
            public void onAdsComplete() {
                calls[1]++;
            }
        };
        AdSDK sdk = init();
        // The video is not loaded yet when show is called; once the looper runs, the listener
        // still hears onAdsLoaded once.
        sdk.showVideo(listener);
        idle();
        assertEquals(1, calls[0]);
        sdk.showVideo(listener);
        idle();
        assertEquals(1, events("激励-展示"));
        // Play to end reports completion. The dismissal that follows closes the ad and loads the
        // next video, which raises calls[0] to 2.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, events("激励-完整播放"));
        assertEquals(1, calls[1]);
        assertEquals(2, calls[0]);
        sdk.showVideo(listener);
        // This third show plays the reloaded video, and its neutral button counts as the click.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, events("激励-点击"));
    }

    @Test
    public void splashFlagsAreReportedOnceThreeSecondsAfterInit() {
        keys.put("M4399_AD_SPLASH", "splash");
        // readPreferences and writePreferences need initPreferences to have run first.
        Utils.initPreferences(activity);
        Utils.writePreferences("show", true);
        Utils.writePreferences("click", true);
        init();
        idle();
        // Together with the idle before it, the clock stands at 2900 ms, just short of 3 s. The
        // next 100 ms reaches 3000 ms, when both flags are reported once and reset to false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, events("开屏-展示"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, events("开屏-展示"));
        assertEquals(1, events("开屏-点击"));
        assertFalse(Utils.readPreferences("show"));
        assertFalse(Utils.readPreferences("click"));
    }
}
