/*
 * Reports whether an operation succeeded, or failed with a message.
 */
package com.landara.controller.sdk.callback;

public interface DJIResultCallback {
    void OnSuccess();

    void OnFailed(String message);
}
