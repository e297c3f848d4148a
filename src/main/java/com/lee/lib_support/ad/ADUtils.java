/*
 * Wraps the points account of the ad library's PointsManager so callers can query, spend and award
 * points with just a Context. setEarnPointListener adds a one-time listener that compares each new
 * balance with the last one it saw. It shows a toast only when the balance goes up.
 */
package com.lee.lib_support.ad;

import android.content.Context;
import android.widget.Toast;

import net.youmi.android.os.PointsChangeNotify;
import net.youmi.android.os.PointsManager;

/**
 * 积分账户：查询、扣除、奖励
 */
public class ADUtils {

    /**
     * Stays null until the first registration; after that it stops any further listener from being
     * added.
     */
    private static PointsChangeNotify earnPointsNotify = null;

    public static float queryPoints(Context context) {
        return PointsManager.getInstance(context).queryPoints();
    }

    /**
     * @return 余额足够并已扣除时为 true
     */
    public static boolean spendPoints(Context context, int points) {
        return PointsManager.getInstance(context).spendPoints(points);
    }

    public static boolean awardPoints(Context context, int points) {
        return PointsManager.getInstance(context).awardPoints(points);
    }

    /**
     * Registers once per process: from then on every rise of the balance tells the user.
     */
    public static synchronized void setEarnPointListener(Context context) {
        if (earnPointsNotify != null) {
            return;
        }
        // The application context is kept, so a listener that lives as long as the process holds
        // no Activity.
        final Context appContext = context.getApplicationContext();
        earnPointsNotify = new PointsChangeNotify() {
            // The baseline is the balance at registration time, so only gains after that point are
            // announced.
            private float lastBalance = queryPoints(appContext);

            @Override
            public void onPointBalanceChange(float balance) {
                // Only a rise is announced; a drop, such as after spendPoints, just moves the
                // baseline. For example, with a last balance of 10 and a new one of 15, the toast
                // reads 获得积分 5.0，当前积分 15.0.
                if (balance > lastBalance) {
                    Toast.makeText(appContext, "获得积分 " + (balance - lastBalance) + "，当前积分 " + balance,
                            Toast.LENGTH_SHORT).show();
                }
                lastBalance = balance;
            }
        };
        PointsManager.getInstance(context).registerNotify(earnPointsNotify);
    }
}
