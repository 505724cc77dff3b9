/*
 * Keeps the running Application in a static field from onCreate on, so that code without a Context
 * of its own can reach one; isNetworkAvailable uses that instance to ask the connectivity service
 * for the active network.
 */
package com.task.ringtone;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application: gives the HTTP layer its context and tells it whether a network is there.
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so getContext returns null before then and isNetworkAvailable
     * throws.
     */
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network at all (null) counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
