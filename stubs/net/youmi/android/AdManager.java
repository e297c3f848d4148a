/*
 * Stand-in for the Youmi ad SDK's AdManager (the ad service is not served here): init only logs,
 * and no ad is ever shown by any of the stand-in managers.
 */
package net.youmi.android;

import android.content.Context;
import android.util.Log;

public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret, boolean isTestModel) {
        Log.i("AdManager", "ad stand-in: init " + appId + ", no ad is shown");
    }
}
