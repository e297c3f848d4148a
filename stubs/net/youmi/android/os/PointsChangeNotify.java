/*
 * Stand-in for the Youmi ad SDK's points balance callback.
 */
package net.youmi.android.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(float balance);
}
