// Stand-in for the Chudian channel SDK, a sign-in and billing service.
package com.bbbtgo.supersdk.common.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bbbtgo.supersdk.b.f;
import com.bbbtgo.supersdk.common.bean.*;
import com.bbbtgo.supersdk.common.callback.*;

import java.util.ArrayList;
import java.util.List;

public class ChudianSDK {

    /** Each call the plugin made; the rest is what calls kept or a test set. */
    public static final List<String> calls = new ArrayList<>();
    public static ISdkStateChangeCallback stateChangeCallback;
    public static String token = "channel-token", loginError;
    public static boolean paid, roleFlag;
    public static PayInfoBean payInfo;
    public static RoleInfoBean roleInfo;

    public static void onApplicationCreate(Application application) {
        calls.add("onApplicationCreate");
        // orientation 0, the channel's own
        f.config = new SdkConfig();
    }

    public static void setStateChangeCallback(ISdkStateChangeCallback callback) {
        stateChangeCallback = callback;
    }

    public static void onActivityCreate(Activity activity) {
        calls.add("onActivityCreate");
    }

    public static void onActivityStart(Activity activity) {
        calls.add("onActivityStart");
    }

    public static void onActivityResume(Activity activity) {
        calls.add("onActivityResume");
    }

    public static void onActivityRestart(Activity activity) {
        calls.add("onActivityRestart");
    }

    public static void onActivityBackPressed(Activity activity) {
        calls.add("onActivityBackPressed");
    }

    public static void onActivityPause(Activity activity) {
        calls.add("onActivityPause");
    }

    public static void onActivityStop(Activity activity) {
        calls.add("onActivityStop");
    }

    public static void onActivityDestroy(Activity activity) {
        calls.add("onActivityDestroy");
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        calls.add("onActivityNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public static void setRoleInfo(RoleInfoBean bean, boolean flag) {
        calls.add("setRoleInfo");
        roleInfo = bean;
        roleFlag = flag;
    }

    public static void login(Activity activity, ISdkLoginCallback callback) {
        calls.add("login");
        if (loginError != null) {
            callback.onLoginFailed(loginError);
        } else {
            callback.onLoginSuccess("10001", token, new Bundle());
        }
    }

    public static void logout(Activity activity) {
        calls.add("logout");
    }

    public static void pay(Activity activity, PayInfoBean bean, ISdkPayCallback callback) {
        calls.add("pay");
        payInfo = bean;
        if (paid) {
            callback.onPaySuccess();
        } else {
            callback.onPayFailed("unpaid");
        }
    }

    public static void exit(Activity activity, RoleInfoBean bean) {
        calls.add("exit");
        roleInfo = bean;
    }
}
