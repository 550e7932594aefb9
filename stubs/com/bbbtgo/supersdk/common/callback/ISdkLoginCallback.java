// Stand-in for the Chudian channel SDK.
package com.bbbtgo.supersdk.common.callback;

import android.os.Bundle;

public interface ISdkLoginCallback {

    void onLoginSuccess(String userId, String token, Bundle bundle);

    void onLoginFailed(String errorMsg);
}
