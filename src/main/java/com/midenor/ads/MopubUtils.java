/*
 * Wraps the MoPub SDK for a Cocos2d-x JavaScript game. initMopub starts the SDK on the UI thread,
 * and its completion listener creates the interstitial and the rewarded-video listener, each of
 * which starts loading at once. Script code calls showAd with an event name and an ad type; a
 * rewarded result or an interstitial dismissal is reported back by evaluating a script call on the
 * GL thread. All state is static and shared: event and haveReward are set by each showAd call and
 * read when the reward callback fires, while rewardCompleted carries the result from the completed
 * callback to the closed callback. A failed interstitial or rewarded load is retried after 30
 * seconds, and a failed banner load is retried at once.
 */
package com.midenor.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.midenor.util.MyApplication;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MopubUtils {
    /**
     * Created by initBannerAd. showBannerAds and hiddenBannerAds tolerate null, but
     * loadAds("bannerAds") dereferences it without a check, so a banner load must follow
     * initBannerAd.
     */
    public static MoPubView moPubView = null;
    public static MoPubInterstitial interstitial;
    /**
     * Script-side event name from the latest showAd call, sent back in the reward callback; each
     * later showAd call overwrites it.
     */
    private static String event = "";
    /**
     * True only when the latest showAd call asked for an incentivized ad; onRewardVideoJsCallback
     * sends nothing unless it is set.
     */
    private static Boolean haveReward = false;
    private static Boolean bannerInit = false;
    private static Boolean rewardInit = false;
    private static Boolean interstitialInit = false;
    private static Boolean bannerLoaded = false;
    /**
     * Set by the completed callback and cleared by the closed callback, so the reward is delivered
     * once, after the player closes a fully watched video.
     */
    private static Boolean rewardCompleted = false;

    public static void initMopub() {
        AppActivity.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_MOPUB_REWARDED_AD_UNIT_ID")
                        .withLogLevel(MoPubLog.LogLevel.DEBUG)
                        .withLegitimateInterestAllowed(false)
                        .build();
                // Initialization finishes asynchronously; the interstitial and rewarded ads are
                // only created in the listener, so until then interstitial is null and counts as
                // not ready.
                MoPub.initializeSdk(MyApplication.getContext(), sdkConfiguration, initSdkListener());
                Log.d("MopubAdUnit ", "MoPub 开始初始化!");
            }
        });
    }

    /**
     * Runs once SDK initialization finishes: it sets up the interstitial first, then the rewarded
     * video, so both exist before any of their loads start.
     */
    private static SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d("", "MoPub init success!");
                initInterstitial();
                initRewardedVideoAd();
            }
        };
    }

    /**
     * Binds the interstitial to the activity and installs its listener. It then sets
     * interstitialInit so networkIsConnectSuccess may reload the interstitial, and starts the
     * first load.
     */
    public static void initInterstitial() {
        interstitial = new MoPubInterstitial(AppActivity.getApp(), "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.d("MopubAdUnit ", "插屏广告加载成功");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.d("MopubAdUnit ", "插屏广告加载失败" + errorCode);
                // Waits 30 * 1000 ms, that is 30 seconds, before reloading; the Handler posts to
                // the looper of the thread that runs this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAds("interstitialAds");
                    }
                }, 30 * 1000);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.d("MopubAdUnit ", "插屏广告展示成功");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.d("MopubAdUnit ", "插屏广告被点击");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.d("MopubAdUnit ", "插屏广告被关闭");
                // Reloads on dismissal so the next interstitial is ready, then notifies the
                // script.
                loadAds("interstitialAds");
                onInterstitialJsCallback();
            }
        });
        interstitialInit = true;
        loadAds("interstitialAds");
    }

    /**
     * Shows only a ready interstitial; otherwise it logs and returns, and the script gets no
     * callback.
     */
    public static void showIntersittial() {
        if (interstitial != null && interstitial.isReady()) {
            AppActivity.getApp().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitial.show();
                }
            });
        } else {
            Log.d("MopubSDK", "ads is not ready, please try later!");
        }
    }

    public static void initRewardedVideoAd() {
        // The manager is set up with the activity before the listener is set and before the first
        // load below.
        MoPubRewardedVideoManager.init(AppActivity.getApp());
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                Log.d("MopubAdUnit ", "激励视频加载成功" + adUnitId);
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Log.d("MopubAdUnit ", "激励视频加载失败 " + errorCode.toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAds("rewardVideosAds");
                    }
                }, 30 * 1000);
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                Log.d("MopubAdUnit ", "激励视频开始播放" + adUnitId);
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
                Log.d("MopubAdUnit ", "激励视频被点击");
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                Log.d("MopubAdUnit ", "激励视频关闭");
                loadAds("rewardVideosAds");
                // Only a completed video yields the reward; if the player closes early, the flag
                // stays false and no script callback is sent.
                if (rewardCompleted) {
                    Log.d("MopubAdUnit ", "发放激励视频奖励");
                    rewardCompleted = false;
                    onRewardVideoJsCallback();
                }
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                Log.d("MopubAdUnit ", "激励视频播放完成");
                rewardCompleted = true;
            }
        });
        rewardInit = true;
        loadAds("rewardVideosAds");
    }

    public static void showRewardVideos() {
        // Clears rewardCompleted before showing, so a flag left over from an earlier video cannot
        // grant a reward for this one.
        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID")) {
            rewardCompleted = false;
            AppActivity.getApp().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideos.showRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID");
                }
            });
        } else {
            Log.d("MopubSDK", "ads is not ready, please try later!");
        }
    }

    /**
     * Builds the banner and puts it in a 50 dp frame at the top of the activity's content view. It
     * then starts loading and hides the banner until showBannerAds is called.
     */
    public static void initBannerAd() {
        moPubView = new MoPubView(AppActivity.getApp());
        moPubView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");

        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                Log.d("MopubAdUnit ", "Banner加载好");
                bannerLoaded = true;
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Log.d("MopubAdUnit ", "Banner加载失败" + errorCode.toString());
                // Unlike the other two formats, a failed banner is reloaded at once, with no
                // delay.
                loadAds("bannerAds");
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                Log.d("MopubAdUnit ", "Banner点击");
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                Log.d("MopubAdUnit ", "Banner被展开");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
                Log.d("MopubAdUnit ", "Banner被折叠");
            }
        });
        // android.R.id.content is the activity's content root; the frame added here is drawn over
        // the game view.
        ViewGroup contentLayout = AppActivity.getApp().getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                dip2px(AppActivity.getApp(), 50));
        layoutParams.gravity = Gravity.TOP;
        FrameLayout adFrame = new FrameLayout(AppActivity.getApp());
        contentLayout.addView(adFrame, layoutParams);
        adFrame.addView(moPubView);
        bannerInit = true;
        loadAds("bannerAds");

        AppActivity.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts invisible on the UI thread; only showBannerAds makes it visible.
                moPubView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * True for "incentivized" when a rewarded video is available, and for "interstitial" when the
     * interstitial exists and is ready. Any other type gives false, and type must not be null.
     */
    public static boolean haveAd(String type) {
        return  (type.equals("incentivized") && MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID"))||
                (type.equals("interstitial") && interstitial != null && interstitial.isReady());
    }

    public static void showAd(String eventType, String adType) {
        Log.d("MopubAdUnit ", "showad: eventType=" + eventType + ", adType=" + adType);
        event = eventType;
        // Cleared on every call, so a request for an interstitial or any other type cannot trigger
        // a reward callback left from an earlier incentivized request.
        haveReward = false;

        if (adType.equals("banner") || adType.equals("video")) {
            // banner and video are not shown through this call
        } else if (adType.equals("incentivized")) {
            haveReward = true;
            showRewardVideos();
        } else if (adType.equals("interstitial")) {
            showIntersittial();
        }
    }

    public static void showBannerAds() {
        Log.d("MopubAdUnit ", "显示banner" + Thread.currentThread().toString());
        AppActivity.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moPubView != null) {
                    moPubView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void hiddenBannerAds() {
        Log.d("MopubAdUnit ", "关闭banner" + Thread.currentThread().toString());
        AppActivity.getApp().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (moPubView != null) {
                    moPubView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private static void onRewardVideoJsCallback() {
        if (haveReward) {
            // The event is placed as-is between double quotes. For example, event "revive" gives
            // AdsMgr.onRewardVideoMopCallBack("revive").
            final String route = "AdsMgr.onRewardVideoMopCallBack(\"" + event + "\")";
            // evalString is posted to the GL thread, where the Cocos2d-x script engine runs, not
            // the UI thread that delivered the ad callback.
            AppActivity.getApp().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(route);
                }
            });
        }
    }

    private static void onInterstitialJsCallback() {
        final String route = "AdsMgr.onInterstitialMopCallBack()";
        AppActivity.getApp().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(route);
            }
        });
    }


    /**
     * Dispatches on a fixed key and ignores unknown keys. The banner and interstitial cases need
     * their objects to be created first.
     */
    private static void loadAds(String adsType) {
        switch (adsType) {
            case "bannerAds": {
                moPubView.loadAd();
                Log.d("MopubAdUnit ", "加载BannerAds");
                break;
            }
            case "interstitialAds": {
                interstitial.load();
                Log.d("MopubAdUnit ", "加载InterstitialAds");
                break;
            }
            case "rewardVideosAds": {
                MoPubRewardedVideos.loadRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID");
                Log.d("MopubAdUnit ", "加载rewardVideos");
                break;
            }
        }
    }

    /**
     * Reloads only the formats whose init has finished, using the init flags, so the interstitial
     * is never null here. The banner is not reloaded.
     */
    public static void networkIsConnectSuccess() {
        if (interstitialInit) {
            interstitial.load();
        }
        if (rewardInit) {
            MoPubRewardedVideos.loadRewardedVideo("YOUR_MOPUB_REWARDED_AD_UNIT_ID");
        }
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0, so 138.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
