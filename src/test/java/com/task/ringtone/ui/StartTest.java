/*
 * Tests of the entry flow. The splash leads to the intro or to main depending on the stored flags.
 * The intro's pages record one flag each and gate the terms step. The permission result decides
 * whether main opens, Skip leads to PermissionActivity, and main's search box starts a search.
 * Each test sets flags through StatusPrefs before starting a screen and reads them back
 * afterwards. Robolectric gives each test a fresh application, so the flags start unset.
 */
package com.task.ringtone.ui;

import static com.task.ringtone.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.TestServer;
import com.task.ringtone.prefs.StatusPrefs;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final TestServer server = new TestServer();

    private final StatusPrefs prefs = new StatusPrefs(RuntimeEnvironment.getApplication());

    private static String startedScreen(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // null when nothing was started, which lets tests assert that a screen stayed put.
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Presses Next on the intro's page that shows the text.
     */
    private static void next(IntroActivity intro, int text) {
        // Only pages the ViewPager has attached as children are searched. The page is matched by
        // its first TextView's text, and Next is pressed on that page.
        ViewPager pager = intro.findViewById(R.id.view_pager_slide);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (TestServer.find(page, TextView.class).getText().toString().equals(intro.getString(text))) {
                page.findViewById(R.id.imgNext).performClick();
            }
        }
    }

    private static int page(IntroActivity intro) {
        return ((ViewPager) intro.findViewById(R.id.view_pager_slide)).getCurrentItem();
    }

    private String nextScreenAfterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by two seconds runs the splash's delayed hand-off. The splash
        // must then be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return startedScreen(splash);
    }

    @Test
    public void aNewUserGoesFromTheSplashToTheIntro() {
        assertEquals(IntroActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void aUserWhoAcceptedAndAllowedGoesFromTheSplashToMain() {
        prefs.setBoolean("isAcceptTC", true);
        prefs.setBoolean("isAllowPermission", true);
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void theIntroStoresEachStepsFlagAndAReturningUserResumesAtTheFirstUnfinishedStep() {
        IntroActivity intro = start(IntroActivity.class);
        // Next on the first page stores isClickOnLetsGoButton and moves to page 1. Next on the
        // terms page stores isAcceptTC and moves to page 2, whose indicator dot (child 2) is
        // selected. Next on the permission page requests permissions with code 786.
        next(intro, R.string.intro_update);
        assertTrue(prefs.getBoolean("isClickOnLetsGoButton"));
        assertEquals(1, page(intro));
        next(intro, R.string.intro_terms);
        assertTrue(prefs.getBoolean("isAcceptTC"));
        assertEquals(2, page(intro));
        assertTrue(((ViewGroup) intro.findViewById(R.id.view_pager_indicator)).getChildAt(2).isSelected());
        next(intro, R.string.intro_permission);
        assertEquals(786, shadowOf(intro).getLastRequestedPermission().requestCode);

        // A new intro must reopen at page 2, the first step not yet done.
        assertEquals(2, page(start(IntroActivity.class)));
        prefs.setBoolean("isAllowPermission", true);
        // With all three flags stored, the intro must go straight to main and finish.
        IntroActivity done = start(IntroActivity.class);
        assertEquals(MainActivity.class.getName(), startedScreen(done));
        assertTrue(done.isFinishing());
    }

    @Test
    public void theTermsGateTurnsBackAUserWhoHasNotAccepted() {
        prefs.setBoolean("isClickOnLetsGoButton", true);
        IntroActivity intro = start(IntroActivity.class);
        assertEquals(1, page(intro));
        ((ViewPager) intro.findViewById(R.id.view_pager_slide)).setCurrentItem(2);
        assertEquals(1, page(intro));
        assertEquals("please accept terms & conditions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyAndTermsLinksOpenTheBrowser() {
        IntroActivity intro = start(IntroActivity.class);
        intro.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent browser = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Each link starts an ACTION_VIEW intent whose data is the matching URL string resource.
        assertEquals(intro.getString(R.string.policy_privacy_url), browser.getDataString());
        intro.findViewById(R.id.tvTemsOfService).performClick();
        assertEquals(intro.getString(R.string.tc_url), shadowOf(intro).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRefusedPermissionKeepsTheIntroAndAGrantedOneOpensMain() {
        IntroActivity intro = start(IntroActivity.class);
        String[] asked = {"read", "write", "contacts", "settings"};
        int refused = PackageManager.PERMISSION_DENIED;
        // All four refused must keep the intro open, start nothing and show the toast.
        intro.onRequestPermissionsResult(786, asked, new int[]{refused, refused, refused, refused});
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
        assertNull(startedScreen(intro));
        // 0 is PERMISSION_GRANTED. With the first three granted and the fourth refused, the result
        // still counts as allowed: the flag is stored and main opens.
        intro.onRequestPermissionsResult(786, asked, new int[]{0, 0, 0, refused});
        assertTrue(prefs.getBoolean("isAllowPermission"));
        assertEquals(MainActivity.class.getName(), startedScreen(intro));
    }

    @Test
    public void skipWithoutThePermissionsOpensPermissionActivityWhichOpensMainOnceTheyAreGranted() {
        IntroActivity intro = start(IntroActivity.class);
        intro.findViewById(R.id.linear_layout_skip).performClick();
        assertEquals(PermissionActivity.class.getName(), startedScreen(intro));
        PermissionActivity permission = start(PermissionActivity.class);
        permission.findViewById(R.id.button_allow).performClick();
        assertEquals(786, shadowOf(permission).getLastRequestedPermission().requestCode);
        // new int[4] is all zeros, which means every permission is granted.
        permission.onRequestPermissionsResult(786, new String[4], new int[4]);
        assertTrue(prefs.getBoolean("isAllowPermission"));
        assertEquals(MainActivity.class.getName(), startedScreen(permission));
    }

    @Test
    public void mainsSearchOpensSearchActivityWithTheTypedQuery() {
        MainActivity main = start(MainActivity.class);
        // The SearchView is found by type in the window and may appear only after the options menu
        // is set up, hence the wait.
        TestServer.waitFor(() -> TestServer.find(main.getWindow().getDecorView(), SearchView.class) != null);
        // Passing true submits the query. The submit must start SearchActivity with "rain" as its
        // query extra.
        TestServer.find(main.getWindow().getDecorView(), SearchView.class).setQuery("rain", true);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("rain", search.getStringExtra("query"));
    }
}
