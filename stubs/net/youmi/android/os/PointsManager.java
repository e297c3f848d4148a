/*
 * Stand-in for the Youmi ad SDK's PointsManager, the points account behind the app's points
 * check. The balance is kept per process and starts at 0 (unpaid); only awardPoints raises it, and
 * in the app only a rewarded ad calls that, which never shows here.
 */
package net.youmi.android.os;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static PointsManager instance;
    private float balance = 0;
    private final List<PointsChangeNotify> notifies = new ArrayList<>();

    public static synchronized PointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    public synchronized float queryPoints() {
        return balance;
    }

    /**
     * Takes the amount only when the balance holds it.
     */
    public boolean spendPoints(float amount) {
        synchronized (this) {
            if (amount <= 0 || balance < amount) {
                return false;
            }
            balance -= amount;
        }
        notifyBalance();
        return true;
    }

    public boolean awardPoints(float amount) {
        synchronized (this) {
            if (amount <= 0) {
                return false;
            }
            balance += amount;
        }
        notifyBalance();
        return true;
    }

    public synchronized void registerNotify(PointsChangeNotify notify) {
        if (!notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    public synchronized void unRegisterNotify(PointsChangeNotify notify) {
        notifies.remove(notify);
    }

    private void notifyBalance() {
        List<PointsChangeNotify> copy;
        float now;
        synchronized (this) {
            copy = new ArrayList<>(notifies);
            now = balance;
        }
        for (PointsChangeNotify notify : copy) {
            notify.onPointBalanceChange(now);
        }
    }
}
