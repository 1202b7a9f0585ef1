package com.mopub.mobileads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub ads SDK's ad requests: an ad loads when the device is online, else it
 * fails with NO_CONNECTION; the result comes on the main looper.
 */
class AdNetwork {
    interface Result {
        /** error is null when the ad loaded. */
        void done(MoPubErrorCode error);
    }

    static void load(Context context, final Result result) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        final MoPubErrorCode error = network != null && network.isConnected() ? null : MoPubErrorCode.NO_CONNECTION;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.done(error);
            }
        });
    }
}
