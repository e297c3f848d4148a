/*
 * Stand-in for the Youmi ad SDK's offers browser settings: the wall shows nothing, so the title is
 * not kept.
 */
package net.youmi.android.os;

import android.content.Context;

public class OffersBrowserConfig {
    private static OffersBrowserConfig instance;

    public static synchronized OffersBrowserConfig getInstance(Context context) {
        if (instance == null) {
            instance = new OffersBrowserConfig();
        }
        return instance;
    }

    public void setBrowserTitleText(String browserTitleText) {
    }
}
