/*
 * Stand-in for the Youmi ad SDK's SpotManager: there is no ad service here, so every show call
 * answers through the listener's onShowFailed with the "no ad" code.
 */
package net.youmi.android.nm.sp;

import android.content.Context;

public class SpotManager {
    /** The SDK's code for "no ad available". */
    public static final int ERROR_NO_AD = 1;

    private static SpotManager instance;

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager();
        }
        return instance;
    }

    public void setImageType(int imageType) {
    }

    public void setAnimationType(int animationType) {
    }

    public void showSlideableSpot(Context context, SpotListener listener) {
        listener.onShowFailed(ERROR_NO_AD);
    }

    public void showSpot(Context context, SpotListener listener) {
        listener.onShowFailed(ERROR_NO_AD);
    }

    public void showSplash(Context context, SplashViewSettings settings, SpotListener listener) {
        listener.onShowFailed(ERROR_NO_AD);
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onAppExit() {
    }
}
