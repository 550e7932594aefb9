// Stand-in for the Chudian channel SDK.
package com.bbbtgo.supersdk.common.callback;

public interface ISdkStateChangeCallback {

    void onSwitchAccount(String uid, String token);

    void onLogout();
}
