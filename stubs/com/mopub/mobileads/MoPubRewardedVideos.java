/*
 * Unlike the SDK, showing fires started, completed and closed at once, with no playback in
 * between.
 */
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the MoPub ads SDK's rewarded videos; its player plays a video to the end and
 * closes it at once.
 */
public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        AdNetwork.load(MoPubRewardedVideoManager.activity, new AdNetwork.Result() {
            @Override
            public void done(MoPubErrorCode error) {
                if (error == null) {
                    loaded.add(adUnitId);
                    listener.onRewardedVideoLoadSuccess(adUnitId);
                } else {
                    loaded.remove(adUnitId);
                    listener.onRewardedVideoLoadFailure(adUnitId, error);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (loaded.remove(adUnitId)) {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
