/*
 * Runs a game's whole session against the local verify server: start the server, create the plugin
 * and run its application start, initialize, register listeners, log in, wait for the login
 * answer, pay, log out and stop the server. The class serves as its own login and pay listener and
 * only prints what it hears.
 */
package com.elbeto.sdk.union;

import android.app.Activity;

import com.elbeto.sdk.union.api.*;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.plugin.ChuDianUnionSDKPlugin;
import com.elbeto.sdk.union.server.UnionServer;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// A game's side of the union SDK: mvn test -Dtest=GameExample
@RunWith(RobolectricTestRunner.class)
public class GameExample implements OnLoginListener, OnPayListener {

    /**
     * Starts without permits, so acquire blocks until a login callback releases one.
     */
    private final Semaphore loginAnswered = new Semaphore(0);

    @Test
    public void play() throws Exception {
        HttpServer server = UnionServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ChuDianUnionSDKPlugin plugin = new ChuDianUnionSDKPlugin(activity.getApplication());
        plugin.onApplicationCreate(activity.getApplication());
        JzUnionSDK.init(activity, plugin);
        plugin.setOnSdkLoginListener(this);
        plugin.setOnSdkPayListener(this);
        plugin.setOnSdkLogoutListener(msg -> System.out.println("logout"));

        plugin.login(activity);
        // If login answers on the calling thread, the release comes first and acquire returns at
        // once; if no callback ever runs, the test hangs.
        loginAnswered.acquire();
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData("{\"price\":\"6.00\",\"orderid\":\"1\"}");
        // The pay outcome is only printed, so a failed payment does not fail this run.
        plugin.pay(activity, payInfo);
        JzUnionSDK.logout(activity);
        server.stop(0);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        System.out.println("login: " + userInfo.getUserId());
        loginAnswered.release();
    }

    @Override
    public void onLoginFailed(String msg) {
        System.out.println("login failed: " + msg);
        loginAnswered.release();
    }

    @Override
    public void onPaySuccess() {
        System.out.println("paid");
    }

    @Override
    public void onPayFailed(String msg) {
        System.out.println("pay failed: " + msg);
    }

    @Override
    public void onPayCancel() {
        System.out.println("pay cancelled");
    }
}
