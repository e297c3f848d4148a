/*
 * Stand-in for the Youmi ad SDK's offers browser settings: it only holds the title.
 */
package net.youmi.android.os;

import android.content.Context;

public class OffersBrowserConfig {
    private static OffersBrowserConfig instance;
    private String browserTitleText;

    public static synchronized OffersBrowserConfig getInstance(Context context) {
        if (instance == null) {
            instance = new OffersBrowserConfig();
        }
        return instance;
    }

    public void setBrowserTitleText(String browserTitleText) {
        this.browserTitleText = browserTitleText;
    }
}
