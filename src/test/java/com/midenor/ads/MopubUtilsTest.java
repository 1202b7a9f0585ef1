/*
 * Drives MopubUtils through the stub SDK. Each test launches AppActivity, whose onCreate starts
 * the SDK and the banner, and then runs the main looper so the stubs' posted callbacks arrive.
 * Results are read back from ShadowLog: calls into the game appear under the bridge's tag and ad
 * events under the ad tag. Network loss is faked through the ConnectivityManager shadow, which the
 * stub AdNetwork reads on every load.
 */
package com.midenor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the game's script layer through MopubUtils's statics on a launched AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class MopubUtilsTest {
    private AppActivity activity;

    @Before
    public void startUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Without this, the stub's posted initialization and ad loads never run, so the start-up
        // asserts would see no loaded ads.
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper; delayed tasks, such as the
        // 30-second retries, wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    private static long count(String message) {
        // The tag keeps its trailing space, and messages must match exactly, so one banner load
        // counts as 1.
        return logs("MopubAdUnit ").stream().filter(message::equals).count();
    }

    @Test
    public void startUpLoadsAllAdsAndHidesTheBanner() {
        assertTrue(MopubUtils.haveAd("incentivized"));
        assertTrue(MopubUtils.haveAd("interstitial"));
        assertFalse(MopubUtils.haveAd("banner"));

        // The banner sits in a wrapper FrameLayout that is a child of the content view, pinned to
        // the top, full width and 50dp high.
        FrameLayout frame = (FrameLayout) MopubUtils.moPubView.getParent();
        assertSame(activity.findViewById(android.R.id.content), frame.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(MopubUtils.dip2px(activity, 50), params.height);
        assertEquals(View.INVISIBLE, MopubUtils.moPubView.getVisibility());
        assertEquals(1, count("Banner加载好"));
    }

    @Test
    public void rewardedVideoPaysOnceAndReloads() {
        MopubUtils.showAd("coin", "incentivized");
        // The stub drops the video from its loaded set when it is shown, so the second call with
        // gem finds nothing and only coin is paid.
        assertFalse(MopubUtils.haveAd("incentivized"));
        MopubUtils.showAd("gem", "incentivized");
        // The stub posts the reload's result, so haveAd turns true only after idling.
        idle();

        assertEquals(List.of("AdsMgr.onRewardVideoMopCallBack(\"coin\")"), scripts());
        assertTrue(MopubUtils.haveAd("incentivized"));
    }

    @Test
    public void interstitialCallsBackAndReloads() {
        MopubUtils.showAd("level", "interstitial");
        assertFalse(MopubUtils.haveAd("interstitial"));
        idle();

        assertEquals(List.of("AdsMgr.onInterstitialMopCallBack()"), scripts());
        assertTrue(MopubUtils.haveAd("interstitial"));

        // With no interstitial object, haveAd reports false and showAd makes no script call, so
        // the count stays at one.
        MopubUtils.interstitial = null; // as before the SDK has finished starting
        assertFalse(MopubUtils.haveAd("interstitial"));
        MopubUtils.showAd("level", "interstitial");
        assertEquals(1, scripts().size());
    }

    @Test
    public void bannerShowsAndHides() {
        MopubUtils.showBannerAds();
        assertEquals(View.VISIBLE, MopubUtils.moPubView.getVisibility());
        MopubUtils.hiddenBannerAds();
        assertEquals(View.INVISIBLE, MopubUtils.moPubView.getVisibility());
    }

    @Test
    public void failedLoadsRetryAfter30SecondsAndReloadWhenOnline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network makes every stub load fail with NO_CONNECTION; both ads are shown
        // first, so their reloads hit this.
        shadowOf(manager).setActiveNetworkInfo(null);
        MopubUtils.showAd("level", "interstitial");
        MopubUtils.showAd("coin", "incentivized");
        idle();
        assertEquals(1, count("插屏广告加载失败NO_CONNECTION"));
        assertEquals(1, count("激励视频加载失败 NO_CONNECTION"));

        // At 29 seconds there is no retry yet; one more second reaches the 30-second mark, and
        // each ad fails a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(1, count("插屏广告加载失败NO_CONNECTION"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, count("插屏广告加载失败NO_CONNECTION"));
        assertEquals(2, count("激励视频加载失败 NO_CONNECTION"));

        shadowOf(manager).setActiveNetworkInfo(online);
        // With the network back, this call starts fresh loads, which succeed once the looper
        // idles.
        MopubUtils.networkIsConnectSuccess();
        idle();
        assertTrue(MopubUtils.haveAd("interstitial"));
        assertTrue(MopubUtils.haveAd("incentivized"));
    }
}
