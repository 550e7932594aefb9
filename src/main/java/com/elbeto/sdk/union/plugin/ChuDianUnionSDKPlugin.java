/*
 * Connects one channel SDK to the union SDK's plugin bridge. Host activity lifecycle callbacks are
 * passed one-to-one to the channel SDK, and login, pay, role reports and exit are converted into
 * the channel's own bean and callback types. A login success from the channel is not final: the
 * user id and token are verified off the calling thread before the union layer hears of success or
 * failure. A logout can start from the game or from the channel's state callback, and a shared
 * flag stops the channel's logout being called twice. At application start in the main process,
 * the channel's screen orientation config is overwritten from the app's manifest meta-data.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.bean.SdkConfig;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 触电渠道SDK插件
 */
public class ChuDianUnionSDKPlugin extends AbsSDKPlugin {

    /**
     * Set just before a logout that the channel SDK itself reported; logout reads it to skip
     * calling the channel SDK's logout again, then clears it.
     */
    private boolean isInvokeLogoutOneself;

    public ChuDianUnionSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Only the main process initializes the channel SDK and patches its orientation; other
        // processes of the same app do nothing here.
        if (MainProcessUtil.isMainProcess(application)) {
            ChudianSDK.onApplicationCreate(application);
            modifyChannelOrientation();
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
        // Account switching and logout are handled the same way: with a current activity the union
        // logout runs with the flag set, otherwise the logout listener is called directly with
        // null and the flag stays unchanged.
        ChudianSDK.setStateChangeCallback(new ISdkStateChangeCallback() {
            @Override
            public void onSwitchAccount(String uid, String token) {
                if (getCurrentActivity() != null) {
                    isInvokeLogoutOneself = true;
                    JzUnionSDK.logout(getCurrentActivity());
                } else {
                    if (getOnSdkLogoutListener() != null) {
                        getOnSdkLogoutListener().onLogout(null);
                    }
                }
            }

            @Override
            public void onLogout() {
                if (getCurrentActivity() != null) {
                    isInvokeLogoutOneself = true;
                    JzUnionSDK.logout(getCurrentActivity());
                } else {
                    if (getOnSdkLogoutListener() != null) {
                        getOnSdkLogoutListener().onLogout(null);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
        ChudianSDK.onActivityCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
        ChudianSDK.onActivityStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        ChudianSDK.onActivityResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
        ChudianSDK.onActivityRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        debug("onBackPressed");
        ChudianSDK.onActivityBackPressed(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent");
        ChudianSDK.onActivityNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
        ChudianSDK.onActivityPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
        ChudianSDK.onActivityStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        ChudianSDK.onActivityDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
        ChudianSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        debug("onReportRoleInfo");
        if (roleInfo != null) {
            // The second argument is true only when the reported role type equals 1.
            ChudianSDK.setRoleInfo(createRoleInfo(roleInfo), roleInfo.getType() == 1);
        }
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        ChudianSDK.login(activity, new ISdkLoginCallback() {
            @Override
            public void onLoginSuccess(String userId, String token, Bundle bundle) {
                debug("渠道SDK登录成功->userId:" + userId);
                // The channel's success only starts verification; the union layer hears of the
                // login result from tokenCheck.
                tokenCheck(userId, token);
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                debug("渠道SDK登录失败->msg:" + errorMsg);
                notifyLoginFailed("[渠道]登录失败：" + errorMsg);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        debug("logout->isInvokeLogoutOneself:" + isInvokeLogoutOneself + ",getOnSdkLogoutListener():" + (getOnSdkLogoutListener() != null ? "is not null" : "is null"));
        // A logout started by the game reaches the channel SDK, while one started by the channel's
        // own callback does not. In both cases the flag ends up false and the listener, if set, is
        // notified.
        if (!isInvokeLogoutOneself) {
            ChudianSDK.logout(activity);
        }
        if (isInvokeLogoutOneself) {
            isInvokeLogoutOneself = false;
        }
        if (getOnSdkLogoutListener() != null) {
            getOnSdkLogoutListener().onLogout(null);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        debug("pay");
        String serverPayData = payInfo.getServerPayData();
        // A null or empty server payload fails the payment before any parsing.
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }
        try {
            JSONObject jObj = new JSONObject(serverPayData);
            // getString throws when price or orderid is missing, and a non-numeric price makes
            // Double.valueOf throw. Both go to the catch below, which fails the payment with the
            // exception message or a default text.
            String price = jObj.getString("price");
            String extParam1 = jObj.optString("ext", "");
            String cpOrderNo = jObj.getString("orderid");
            PayInfoBean bean = new PayInfoBean();
            // The server sends the price in yuan as a string, and the channel takes an integer in
            // fen, so "6.00" becomes 600, rounded to the nearest fen.
            debug("pay 金额->" + (int) Math.round(Double.valueOf(price) * 100));
            bean.setPrice((int) Math.round(Double.valueOf(price) * 100));
            bean.setOrderId(cpOrderNo);
            bean.setServerId(payInfo.getServerId());
            bean.setServerName(payInfo.getServerName());
            bean.setRoleId(payInfo.getRoleId());
            bean.setRoleName(payInfo.getRoleName());
            bean.setRoleLevel(payInfo.getRoleLevel());
            // An empty product id is sent as an empty string, and an empty product name is
            // replaced by a default recharge name.
            bean.setProductId(!TextUtils.isEmpty(payInfo.getProductId()) ? payInfo.getProductId() : "");
            bean.setProductName(!TextUtils.isEmpty(payInfo.getProductName()) ? payInfo.getProductName() : "游戏充值");
            bean.setExt1(extParam1);
            ChudianSDK.pay(activity, bean, new ISdkPayCallback() {
                @Override
                public void onPaySuccess() {
                    debug("渠道SDK支付成功");
                    notifyPaySuccess();
                }

                @Override
                public void onPayFailed(String errorMsg) {
                    debug("渠道SDK支付失败->errorMsg:" + errorMsg);
                    notifyPayFailed("[渠道]支付失败：" + errorMsg);
                }

                @Override
                public void onPayCancel() {
                    debug("渠道SDK支付取消");
                    notifyPayCancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            debug("pay catch->" + e.getMessage());
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败.");
        }
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        debug("退出");
        // createRoleInfo turns a null roleInfo into null, which is passed to the channel SDK
        // unchanged.
        ChudianSDK.exit(activity, createRoleInfo(roleInfo));
    }

    /**
     * Verification runs on a new thread, so the notify calls below happen off the thread that
     * called login. A null response, a thrown exception or an unsuccessful response each report
     * login failure. Only a successful response stores the user as current before reporting
     * success.
     */
    private void tokenCheck(final String uid, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("token", token);
                    params.put("userid", uid);
                    TokenVerifyResponse response = tokenVerify(getCurrentActivity(), uid, params);
                    if (response != null) {
                        if (response.isSuccess()) {
                            UserInfo userInfo = createUsdkUserInfo(response);
                            setCurrentUser(userInfo);
                            notifyLoginSuccess(userInfo);
                        } else {
                            notifyLoginFailed(response.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败。");
                }
            }
        }).start();
    }

    /**
     * Copies the role fields that the channel bean accepts, and returns null for null input so
     * that exit can pass a missing role through.
     */
    private RoleInfoBean createRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) {
            return null;
        }
        RoleInfoBean bean = new RoleInfoBean();
        bean.setRoleId(roleInfo.getRoleId());
        bean.setRoleName(roleInfo.getRoleName());
        bean.setRoleLevel(roleInfo.getRoleLevel());
        bean.setServerId(roleInfo.getServerId());
        bean.setServerName(roleInfo.getServerName());
        bean.setRolePower(roleInfo.getRolePower());
        return bean;
    }

    /**
     * Reads the integer meta-data key jz_orientation from the app's manifest. It returns 1 only
     * when the package itself cannot be found; a missing key reads as 0, because Bundle.getInt
     * defaults to 0.
     */
    private int getJzOrientation() {
        try {
            ApplicationInfo appInfo = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("jz_orientation");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 将触电SDK的屏幕方向动态修改为jz_orientation配置的值
     */
    private void modifyChannelOrientation() {
        try {
            // The channel's config holder is found by class name through reflection; if the class
            // is missing, the catch below only logs it.
            Class<?> sClass = Class.forName("com.bbbtgo.supersdk.b.f");
            Method[] methods = sClass.getDeclaredMethods();
            if (methods.length > 0) {
                for (Method method : methods) {
                    // The first declared method whose return type is SdkConfig is invoked with no
                    // arguments, and the orientation is then set on the object it returns.
                    if (method.getReturnType() == SdkConfig.class) {
                        method.setAccessible(true);
                        SdkConfig sdkConfig = (SdkConfig) method.invoke(sClass);
                        int oldOrientation = sdkConfig.getOrientation();
                        // Example: if the channel config holds 0 and the meta-data holds 1, the
                        // orientation is set to 1 and the log reads 0->1; equal values are left
                        // untouched. The meta-data is read again each time it is used.
                        if (oldOrientation != getJzOrientation()) {
                            sdkConfig.setOrientation(getJzOrientation());
                            int newOrientation = sdkConfig.getOrientation();
                            debug("modifyChannelOrientation:" + oldOrientation + "->" + newOrientation);
                        } else {
                            debug("modifyChannelOrientation->方向配置正确");
                        }
                        // Returns after the first matching method, so any later methods that
                        // return SdkConfig are never invoked.
                        return;
                    }
                }
            }
            // Reached only when no declared method of the class returns SdkConfig.
            debug("modifyChannelOrientation->未找到目标方法");
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            debug("modifyChannelOrientation catch->" + e.getMessage());
        }
    }
}
