/*
 * Unlike the SDK's banner, the ad unit id is ignored and a loaded banner draws nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the MoPub ads SDK's banner view; a loaded banner shows nothing of its own. */
public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.load(getContext(), new AdNetwork.Result() {
            @Override
            public void done(MoPubErrorCode error) {
                if (error == null) {
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, error);
                }
            }
        });
    }
}
