/*
 * Static helpers shared by every screen. showBanner builds a new AdView on each call and appends
 * it to the given layout. The interstitial is one static instance for the whole process, so
 * loadInterstitial must run before maybeShowInterstitial can show anything.
 */
package com.task.ringtone.prefs;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's ads: a banner put into a screen's banner layout, and one interstitial kept loaded between the
 * screens that may show it.
 */
public final class AdManager {
    private static InterstitialAd interstitialAd;

    private AdManager() {
    }

    public static void showBanner(Context context, LinearLayout bannerLayout) {
        AdView adView = new AdView(context);
        bannerLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadInterstitial(Activity activity) {
        // Built on the application context rather than the activity. Each call replaces the
        // previous instance, loaded or not.
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded, then loads the next.
     */
    public static void maybeShowInterstitial(Activity activity) {
        // Null before the first load. An ad that has not finished loading is skipped silently and
        // nothing is queued.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // Replaces the shown ad, so the next call shows something only once this new one has
            // loaded.
            loadInterstitial(activity);
        }
    }
}
