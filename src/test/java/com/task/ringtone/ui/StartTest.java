package com.task.ringtone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.task.ringtone.TestServer;
import com.task.ringtone.prefs.StatusPrefs;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestServer server = new TestServer();

    private String nextScreenAfterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aNewUserGoesFromTheSplashToTheIntro() {
        assertEquals(IntroActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void aUserWhoAcceptedAndAllowedGoesFromTheSplashToMain() {
        StatusPrefs prefs = new StatusPrefs(RuntimeEnvironment.getApplication());
        prefs.setBoolean("isAcceptTC", true);
        prefs.setBoolean("isAllowPermission", true);
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }
}
