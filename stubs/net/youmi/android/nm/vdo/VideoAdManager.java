/*
 * Stand-in for the Youmi ad SDK's VideoAdManager: no video ad exists here, so the configuration
 * check fails and showVideoAd answers onPlayFailed with the "no ad" code.
 */
package net.youmi.android.nm.vdo;

import android.content.Context;

public class VideoAdManager {
    private static VideoAdManager instance;

    public static synchronized VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public void setUserId(String userId) {
    }

    public void requestVideoAd(Context context) {
    }

    public boolean checkVideoAdConfig() {
        return false;
    }

    public void showVideoAd(Context context, VideoAdSettings settings, VideoAdListener listener) {
        listener.onPlayFailed(1);
    }

    public void onAppExit() {
    }
}
