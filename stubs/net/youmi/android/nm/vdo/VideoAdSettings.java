/*
 * Stand-in for the Youmi ad SDK's video settings: no video plays, so the interrupt tip is not kept.
 */
package net.youmi.android.nm.vdo;

public class VideoAdSettings {
    public void setInterruptTips(String interruptTips) {
    }
}
