// Stand-in for the Chudian channel SDK.
package com.bbbtgo.supersdk.common.callback;

public interface ISdkPayCallback {

    void onPaySuccess();

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
