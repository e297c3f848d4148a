/*
 * Stand-in for the Youmi ad SDK's video settings: it only holds the interrupt tip.
 */
package net.youmi.android.nm.vdo;

public class VideoAdSettings {
    private String interruptTips;

    public void setInterruptTips(String interruptTips) {
        this.interruptTips = interruptTips;
    }
}
