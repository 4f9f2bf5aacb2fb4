/*
 * Callback for the privacy dialog's agree button, called after the dialog has been dismissed.
 */
package com.torlavio.sdk.permission;

public interface IProtocolListener {
    void onAgreed();
}
