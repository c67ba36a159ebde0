/*
 * Callbacks the game receives when a rewarded video loads or completes.
 */
package com.welretia.sdk;

/** The game's rewarded video callbacks. */
public interface IAdsListener {

    void onAdsLoaded();

    void onAdsComplete();
}
