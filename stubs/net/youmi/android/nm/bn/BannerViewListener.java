/*
 * Stand-in for the Youmi ad SDK's banner callbacks.
 */
package net.youmi.android.nm.bn;

public interface BannerViewListener {
    void onRequestSuccess();

    void onSwitchBanner();

    void onRequestFailed();
}
