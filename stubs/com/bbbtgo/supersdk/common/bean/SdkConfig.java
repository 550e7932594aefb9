// Stand-in for the Chudian channel SDK.
package com.bbbtgo.supersdk.common.bean;

public class SdkConfig {

    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
