/*
 * Holds one plugin statically: init stores it, hands it the activity, then starts it; logout
 * forwards to it, so it needs init first.
 */
package com.elbeto.sdk.union.api;

import android.app.Activity;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

/**
 * The game's entry to the union SDK.
 */
public class JzUnionSDK {

    private static AbsSDKPlugin sdkPlugin;

    public static void init(Activity activity, AbsSDKPlugin plugin) {
        sdkPlugin = plugin;
        plugin.setCurrentActivity(activity);
        plugin.onUSDKInit();
    }

    public static void logout(Activity activity) {
        sdkPlugin.logout(activity);
    }
}
