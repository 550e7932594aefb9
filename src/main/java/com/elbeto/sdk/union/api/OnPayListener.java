/*
 * Receives a payment outcome: success, failure with a message, or cancel.
 */
package com.elbeto.sdk.union.api;

public interface OnPayListener {

    void onPaySuccess();

    void onPayFailed(String msg);

    void onPayCancel();
}
