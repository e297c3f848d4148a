/*
 * Stand-in for the Youmi ad SDK's BannerManager: the banner is an empty view and its request
 * always fails, since no ad service is here.
 */
package net.youmi.android.nm.bn;

import android.content.Context;
import android.view.View;

public class BannerManager {
    private static BannerManager instance;

    public static synchronized BannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    public View getBannerView(Context context, BannerViewListener listener) {
        View bannerView = new View(context);
        listener.onRequestFailed();
        return bannerView;
    }

    public void onDestroy() {
    }
}
