/*
 * Robolectric tests of the play and favorite buttons on ringtone rows in the search, category and
 * main screens. Each test has the TestServer rule answer fixed paths, opens a screen, taps row
 * buttons and then polls until the row's label changes, because both loading and playback settle
 * only after queued work runs. The shadow MediaPlayer's info provider logs every prepared source
 * in `prepared`. Tests read that log to check which audio was loaded and to tell a fresh prepare
 * from a resume.
 */
package com.task.ringtone.adapter;

import static com.task.ringtone.TestServer.click;
import static com.task.ringtone.TestServer.ringtones;
import static com.task.ringtone.TestServer.start;
import static com.task.ringtone.TestServer.text;
import static com.task.ringtone.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.TestServer;
import com.task.ringtone.ui.CategoryActivity;
import com.task.ringtone.ui.MainActivity;
import com.task.ringtone.ui.SearchActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RingtoneAdapterTest {
    @Rule
    public final TestServer server = new TestServer();

    /**
     * Every source the shadow player was asked to prepare, in order. Its size counts real
     * prepares: a resume after a pause adds nothing.
     */
    private final List<DataSource> prepared = new CopyOnWriteArrayList<>();

    @Before
    public void registerMedia() {
        // The host's part: Robolectric's MediaPlayer takes any source, a minute long, and records it here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            prepared.add(source);
            // The second argument is the shadow's preparation delay. Zero lets a prepare complete
            // without advancing the clock, so only looper work stands between a tap and the Pause
            // label.
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
    }

    /**
     * Answers search page 0 for "rain" with ringtones 1 and 2, opens SearchActivity with that
     * query extra, and returns only once both rows are bound. Row 0 is ringtone 1 and row 1 is
     * ringtone 2.
     */
    private RecyclerView searchResults() {
        server.answer("ringtone/query/0/rain", ringtones(1, 2));
        RecyclerView list = start(SearchActivity.class, "query", "rain").findViewById(R.id.recycle_view_search_activity);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /**
     * Answers an empty slide list and a first "created" page of two ringtones. setup() drives the
     * activity through create, start and resume. The favorites test relies on row 1 then being
     * ringtone 2, so no slide row is expected ahead of the ringtones here.
     */
    private ActivityController<MainActivity> mainWithTwoNewRingtones() {
        server.answer("slide/all", "[]");
        server.answer("ringtone/all/created/0", ringtones(1, 2));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void waitForControl(RecyclerView list, int row, String text) {
        // Polls rather than asserting at once, because a row switches to Pause or Play only after
        // the player's callbacks have run.
        waitFor(() -> text(list, row, R.id.button_play).equals(text));
    }

    @Test
    public void playingARowPreparesThePlayerWithItsAudioAndTheRowEndsUpPlaying() {
        RecyclerView list = searchResults();
        assertEquals("Play", text(list, 0, R.id.button_play));
        click(list, 0, R.id.button_play);
        waitForControl(list, 0, "Pause");
        // The expected URL is the audio address that ringtones(1, 2) gives ringtone 1. A single
        // entry proves that one tap prepares exactly once.
        assertEquals(List.of(DataSource.toDataSource("http://media.example/audio/1.mp3")), prepared);
    }

    @Test
    public void oneRowPlaysAtATimeAndATapOnThePlayingRowPausesIt() {
        RecyclerView list = searchResults();
        click(list, 0, R.id.button_play);
        waitForControl(list, 0, "Pause");
        // Starting row 1 must put row 0 back to Play. The next tap on row 1 pauses it and the tap
        // after that resumes it. Prepares are 1 (row 0) plus 1 (row 1) = 2, so resuming reuses the
        // prepared player.
        click(list, 1, R.id.button_play);
        waitForControl(list, 1, "Pause");
        assertEquals("Play", text(list, 0, R.id.button_play));
        click(list, 1, R.id.button_play);
        waitForControl(list, 1, "Play");
        click(list, 1, R.id.button_play);
        waitForControl(list, 1, "Pause");
        assertEquals(2, prepared.size());
    }

    @Test
    public void leavingASearchOrACategoryReleasesItsPlayer() {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Collects the shadow of every MediaPlayer created, so the newest one can be checked after
        // each screen is destroyed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        server.answer("ringtone/query/0/rain", ringtones(1, 2));
        server.answer("ringtone/category/0/4", ringtones(1, 2));
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "rain");
        Intent category = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("id", 4);
        for (ActivityController<?> screen : List.of(Robolectric.buildActivity(SearchActivity.class, search),
                Robolectric.buildActivity(CategoryActivity.class, category))) {
            // Looked up by type, because the search and category screens give their lists
            // different ids.
            RecyclerView list = TestServer.find(screen.setup().get().getWindow().getDecorView(), RecyclerView.class);
            click(list, 0, R.id.button_play);
            waitForControl(list, 0, "Pause");
            // Runs the full teardown in lifecycle order. The player used on that screen (the last
            // one created) must end in the END state, meaning it was released.
            screen.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        }
    }

    @Test
    public void aFragmentsOnPauseStopsThePlayerAndClearsTheFlags() {
        ActivityController<MainActivity> main = mainWithTwoNewRingtones();
        RecyclerView list = main.get().findViewById(R.id.recycle_view_home_fragment);
        click(list, 0, R.id.button_play);
        waitForControl(list, 0, "Pause");
        // Pausing the activity pauses the fragment, which must flip the row back to Play.
        main.pause();
        waitForControl(list, 0, "Play");
        main.resume();
        click(list, 0, R.id.button_play);
        waitForControl(list, 0, "Pause");
        // A count of 2 means the tap after resuming prepared anew instead of resuming the earlier
        // player.
        assertEquals(2, prepared.size());
    }

    @Test
    public void aFavoriteAddedOnARowShowsInFavoritesAndRemovingItThereTakesItAway() {
        MainActivity main = mainWithTwoNewRingtones().get();
        RecyclerView home = main.findViewById(R.id.recycle_view_home_fragment);
        click(home, 1, R.id.button_favorite);
        assertEquals("Remove favorite", text(home, 1, R.id.button_favorite));
        TabLayout pages = main.findViewById(R.id.tab_layout_main);
        // Tab 1 of tab_layout_main is the favorites page. It is expected to already list ringtone
        // 2, the row just marked on the home list.
        pages.getTabAt(1).select();
        RecyclerView favorites = main.findViewById(R.id.recycle_view_favorites_fragment);
        assertEquals("Ringtone 2", text(favorites, 0, R.id.text_view_title));
        click(favorites, 0, R.id.button_favorite);
        waitFor(() -> favorites.getAdapter().getItemCount() == 0);
        // Leaving and reselecting the favorites tab reloads that page. With no favorites left, it
        // must show its empty image.
        pages.getTabAt(0).select();
        pages.getTabAt(1).select();
        View page = main.findViewById(R.id.relative_layout_favorites_fragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_view_empty).getVisibility());
    }
}
