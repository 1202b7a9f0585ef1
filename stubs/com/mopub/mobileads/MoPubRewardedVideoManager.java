package com.mopub.mobileads;

import android.app.Activity;

/** Stand-in for the MoPub ads SDK's rewarded video set-up: it keeps the activity the videos play in. */
public class MoPubRewardedVideoManager {
    static Activity activity;

    public static void init(Activity activity) {
        MoPubRewardedVideoManager.activity = activity;
    }
}
