/*
 * No-argument callback type that a plugin's exit method is handed.
 */
package com.elbeto.sdk.union.api;

public interface OnExitListener {

    void onExit();
}
