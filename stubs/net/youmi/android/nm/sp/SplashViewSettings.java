/*
 * Stand-in for the Youmi ad SDK's splash settings: no splash shows, so the container is not kept.
 */
package net.youmi.android.nm.sp;

import android.view.ViewGroup;

public class SplashViewSettings {
    public void setSplashViewContainer(ViewGroup splashViewContainer) {
    }
}
