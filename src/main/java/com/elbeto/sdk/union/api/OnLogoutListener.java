/*
 * Receives logout notices; the base plugin offers a getter, no notify helper.
 */
package com.elbeto.sdk.union.api;

public interface OnLogoutListener {

    void onLogout(String msg);
}
