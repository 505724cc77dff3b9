/*
 * Plays a logo animation on launch and, when it ends, opens either the main screen or the intro
 * depending on two stored acceptance flags, then finishes itself. onCreate also loads an
 * interstitial ad, sends a sections request whose callback ignores the result, and schedules a
 * three-second timer. Navigation is driven only by the animation listener, not by the timer or the
 * request. onActivityResult offers results to billingProcessor before the default handling.
 */
package com.task.ringtone.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import b.d;
import b.l;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.api.ApiClient;
import com.task.ringtone.api.ApiService;
import com.task.ringtone.model.Section;
import com.task.ringtone.prefs.AdManager;
import com.task.ringtone.prefs.StatusPrefs;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    private static final String logTag = null;
    IInAppBillingService billingService;
    ServiceConnection billingConnection = new BillingServiceConnection();
    private boolean started = false;
    private StatusPrefs preferences;
    private BillingProcessor billingProcessor;

    /**
     * Results go to billingProcessor first; only those it reports as unhandled reach the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdManager.loadInterstitial(this);

        // EmptyCallback ignores both success and failure, so the splash neither waits for nor
        // reacts to this request.
        ApiClient.getClient().a(ApiService.class).listSections().a(new EmptyCallback());

        preferences = new StatusPrefs(getApplicationContext());

        // SplashTimerTask runs on the Timer's own thread after 3000 ms and posts its work back to
        // the UI thread with runOnUiThread.
        new Timer().schedule(new SplashTimerTask(), 3000);

        ImageView splashImage = findViewById(R.id.logo_Secur);
        Animation splashAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash);
        // The listener is attached before startAnimation so that onAnimationEnd fires and performs
        // the navigation.
        splashAnimation.setAnimationListener(new AnimationEndListener());
        splashImage.startAnimation(splashAnimation);

    }

    final class SplashTimerTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new EmptyRunnable());

        }

        final class EmptyRunnable implements Runnable {

            @Override
            public void run() {

            }

        }

    }

    final class AnimationEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {

            SplashActivity activity = SplashActivity.this;
            Integer versionNumber = -1;

            // If the package lookup throws, the stack trace is printed and versionNumber stays at
            // -1.
            try {
                versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Intent detailsIntent;

            // the intro is shown until terms and permissions have both been accepted
            if (preferences.getBoolean("isAcceptTC") && preferences.getBoolean("isAllowPermission")) {
                detailsIntent = new Intent(activity, MainActivity.class);
            } else {
                detailsIntent = new Intent(activity, IntroActivity.class);
            }

            activity.startActivity(detailsIntent);
            // Placed after startActivity so the enter/exit pair applies to this transition.
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            // Finishing removes the splash from the back stack, so going back from the next screen
            // does not return here.
            activity.finish();

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }

    final class EmptyCallback implements d<List<Section>> {

        @Override
        public void a(l<List<Section>> response) {

        }

        @Override
        public void a(Throwable t) {

        }

    }

    final class BillingServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder is wrapped as an IInAppBillingService proxy on connect and reset to null
            // on disconnect, so any user of billingService must expect null.
            billingService = IInAppBillingService.Stub.asInterface(service);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            billingService = null;

        }

    }

}
