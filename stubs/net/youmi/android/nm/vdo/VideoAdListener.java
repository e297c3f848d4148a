/*
 * Stand-in for the Youmi ad SDK's video ad callbacks.
 */
package net.youmi.android.nm.vdo;

public interface VideoAdListener {
    void onPlayStarted();

    void onPlayInterrupted();

    void onPlayFailed(int errorCode);

    void onPlayCompleted();
}
