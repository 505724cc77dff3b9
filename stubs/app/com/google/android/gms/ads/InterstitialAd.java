/*
 * Stand-in for the ad SDK (not served and not rebuilt; see stubs/README.md): an interstitial that is loaded
 * as soon as it is asked for and used up when shown; showing it displays nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
