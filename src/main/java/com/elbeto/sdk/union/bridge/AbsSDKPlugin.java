/*
 * Base for a channel plugin: subclasses implement lifecycle, role report, login, logout, pay and
 * exit, and pass results back through the helpers here. It holds the shared state: the
 * construction context, the current activity, the logged-in union user and the game's three
 * listeners. Login and pay outcomes go out through the notify methods; the logout listener is
 * reachable only by its getter. tokenVerify posts a channel login to the union server, and
 * createUsdkUserInfo turns the answer into a UserInfo.
 */
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnLoginListener;
import com.elbeto.sdk.union.api.OnLogoutListener;
import com.elbeto.sdk.union.api.OnPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.plugin.TokenVerifyResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The union SDK's side of a channel plugin.
 */
public abstract class AbsSDKPlugin {

    /**
     * Set once; tokenVerify reads the package name and manifest meta-data through it.
     */
    private final Context context;
    private Activity currentActivity;
    private UserInfo currentUser;
    private OnLoginListener onSdkLoginListener;
    private OnPayListener onSdkPayListener;
    private OnLogoutListener onSdkLogoutListener;

    public AbsSDKPlugin(Context context) {
        this.context = context;
    }

    public abstract void onApplicationCreate(Application application);
    public abstract void onUSDKInit();
    public abstract void onCreate(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onBackPressed(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onReportRoleInfo(RoleInfo roleInfo);
    public abstract void login(Activity activity);
    public abstract void logout(Activity activity);
    public abstract void pay(Activity activity, PayInfo payInfo);
    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
    }

    public void setOnSdkLoginListener(OnLoginListener onSdkLoginListener) {
        this.onSdkLoginListener = onSdkLoginListener;
    }

    public void setOnSdkPayListener(OnPayListener onSdkPayListener) {
        this.onSdkPayListener = onSdkPayListener;
    }

    public OnLogoutListener getOnSdkLogoutListener() {
        return onSdkLogoutListener;
    }

    public void setOnSdkLogoutListener(OnLogoutListener onSdkLogoutListener) {
        this.onSdkLogoutListener = onSdkLogoutListener;
    }

    protected void debug(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    /**
     * Each notify method drops the event when its listener is unset; nothing is queued for a
     * listener registered later.
     */
    protected void notifyLoginSuccess(UserInfo userInfo) {
        if (onSdkLoginListener != null) {
            onSdkLoginListener.onLoginSuccess(userInfo);
        }
    }

    protected void notifyLoginFailed(String msg) {
        if (onSdkLoginListener != null) {
            onSdkLoginListener.onLoginFailed(msg);
        }
    }

    protected void notifyPaySuccess() {
        if (onSdkPayListener != null) {
            onSdkPayListener.onPaySuccess();
        }
    }

    protected void notifyPayFailed(String msg) {
        if (onSdkPayListener != null) {
            onSdkPayListener.onPayFailed(msg);
        }
    }

    protected void notifyPayCancel() {
        if (onSdkPayListener != null) {
            onSdkPayListener.onPayCancel();
        }
    }

    // Posts the params as JSON to the manifest's jz_verify_url.
    protected TokenVerifyResponse tokenVerify(Activity activity, String uid, Hashtable<String, Object> params) throws Exception {
        // Without a meta-data bundle this throws NullPointerException; a missing key gives a null
        // url, which new URL rejects.
        String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("jz_verify_url");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output turns the default GET into a POST carrying the body.
        connection.setDoOutput(true);
        // A Hashtable takes no null keys or values, so absent fields must be left out; for
        // example, token t and userid 10001 go out as {"token":"t","userid":"10001"} in UTF-8, in
        // any key order.
        connection.getOutputStream().write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream sends the request and throws IOException on an HTTP error status; text
        // that is not JSON throws JSONException. A 200 answer with code 1 returns normally, so
        // callers must check isSuccess.
        return new TokenVerifyResponse(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        // An absent userid or token becomes an empty string, so even a failed answer yields a
        // UserInfo.
        return new UserInfo(response.getUserId(), response.getToken());
    }
}
