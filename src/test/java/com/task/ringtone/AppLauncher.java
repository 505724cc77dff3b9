/*
 * Runs as a Robolectric test that walks through up to four screens. It builds the first intent
 * from system properties and sets up each activity to the resumed state. It runs the main looper
 * so that answers can arrive, dumps the visible texts and a picture, then takes the next intent
 * that the screen started. printTexts walks the view tree depth-first, skipping hidden or
 * off-screen branches.
 */
package com.task.ringtone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of the start command (see README): starts SplashActivity, or the activity named by
 * -Dactivity with the extras of -Dextras (key=value,...; digits give an int), like `am start`; follows each
 * activity that a screen starts, lets the API's answers arrive, prints the texts each screen shows and saves a
 * PNG of it in target/screens/. Not a test: surefire leaves it out unless -Dtest names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // The media player shadow needs media info for every data source. Each source gets a 30000
        // ms duration and no preparation delay, so players can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        String name = System.getProperty("activity", "SplashActivity");
        // The name must be a simple class name in the ui package, for example
        // -Dactivity=MainActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.task.ringtone.ui." + name));
        // Example: -Dextras=id=7,title=Rock gives the int extra id 7 and the string extra title
        // "Rock". Splitting at the first "=" keeps later ones in the value. Entries without "=",
        // including the empty default, are skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length == 2) {
                if (pair[1].matches("\\d+")) {
                    intent.putExtra(pair[0], Integer.parseInt(pair[1]));
                } else {
                    intent.putExtra(pair[0], pair[1]);
                }
            }
        }
        File screens = new File("target/screens");
        screens.mkdirs();
        // Stops after four screens, or earlier when a screen starts nothing.
        for (int screen = 1; intent != null && screen <= 4; screen++) {
            // The started intent must name its component explicitly; an implicit intent would have
            // none here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and visible, so it is laid
            // out before the wait.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // 40 rounds give 4 s of main-looper time and about 2 s of real sleep, so answers
            // produced on other threads can be posted and run.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("== screen " + screen + ": " + type.getSimpleName());
            printTexts(decor);
            // Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(screens, screen + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (picture: " + png + ")");
            // The next intent this activity started, or null, which ends the loop. Only one is
            // followed per screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // Skips the view and its whole subtree when it is not shown or has no visible area on
        // screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
