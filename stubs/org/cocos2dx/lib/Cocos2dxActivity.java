package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos game engine's activity: there is no GL view here, so GL tasks run on the UI thread. */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
