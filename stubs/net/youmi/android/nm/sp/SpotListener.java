/*
 * Stand-in for the Youmi ad SDK's spot (interstitial and splash) callbacks.
 */
package net.youmi.android.nm.sp;

public interface SpotListener {
    void onShowSuccess();

    void onShowFailed(int errorCode);

    void onSpotClosed();

    void onSpotClicked(boolean isWebPage);
}
