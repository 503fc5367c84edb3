/*
 * Carries the user's choice on a privacy prompt, agreed or rejected, with no data.
 */
package com.landara.controller.sdk.callback;

public interface PrivacyCallback {
    void Agreed();

    void Rejected();
}
