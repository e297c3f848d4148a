/*
 * Stand-in for the Youmi ad SDK's splash settings: it only holds the container a splash would use.
 */
package net.youmi.android.nm.sp;

import android.view.ViewGroup;

public class SplashViewSettings {
    private ViewGroup splashViewContainer;

    public void setSplashViewContainer(ViewGroup splashViewContainer) {
        this.splashViewContainer = splashViewContainer;
    }
}
