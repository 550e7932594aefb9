// Stand-in for the Chudian channel SDK: holds the live config.
package com.bbbtgo.supersdk.b;

import com.bbbtgo.supersdk.common.bean.SdkConfig;

public class f {

    public static SdkConfig config;

    public static SdkConfig a() {
        return config;
    }
}
