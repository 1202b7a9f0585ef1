package org.cocos2dx.javascript;

import android.os.Bundle;

import com.midenor.ads.MopubUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's launcher activity: it starts the ads when the game starts. */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;

    public static AppActivity getApp() {
        return app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        MopubUtils.initMopub();
        MopubUtils.initBannerAd();
    }
}
