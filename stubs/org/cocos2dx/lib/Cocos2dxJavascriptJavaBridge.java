package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos game engine's bridge into JavaScript: there is no JavaScript engine here,
 * so it writes the script that the game would have evaluated to the log.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
    }
}
