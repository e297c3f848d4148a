/*
 * Stand-in for the Youmi ad SDK's OffersManager: the offers wall has no offers here and shows
 * nothing.
 */
package net.youmi.android.os;

import android.content.Context;
import android.util.Log;

public class OffersManager {
    private static OffersManager instance;

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public void onAppLaunch() {
    }

    public void showOffersWallDialog(Context context) {
        Log.i("OffersManager", "ad stand-in: the offers wall has nothing to show");
    }

    public void onAppExit() {
    }
}
