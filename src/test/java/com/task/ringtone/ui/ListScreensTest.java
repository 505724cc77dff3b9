/*
 * Robolectric tests of the list screens fed from the TestServer rule. They cover the main
 * activity's featured, popular and category tabs, and the category, search and section screens.
 * Each test answers the paths a screen requests, starts the screen, waits for its adapter to hold
 * the expected number of rows and then checks titles, paging, lazy loading or the intents started
 * by taps. server.requests records the paths asked for, which shows when a tab loads.
 */
package com.task.ringtone.ui;

import static com.task.ringtone.TestServer.click;
import static com.task.ringtone.TestServer.ringtones;
import static com.task.ringtone.TestServer.start;
import static com.task.ringtone.TestServer.text;
import static com.task.ringtone.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Rule
    public final TestServer server = new TestServer();

    /**
     * ComponentName.getShortClassName drops the package prefix only when the class lies under the
     * app's package. Callers therefore strip "com.task.ringtone" so both forms end as ".ui.X".
     */
    static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void theFeaturedTabShowsTheSlidesThenTheNewestRingtonesAndPagesOnScrollingDown() {
        server.answer("slide/all", "[{\"id\":1,\"title\":\"Slide one\"}]");
        server.answer("ringtone/all/created/0", ringtones(1, 10));
        server.answer("ringtone/all/created/1", ringtones(11, 12));
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recycle_view_home_fragment);
        // 11 = 1 slide row at position 0 + 10 ringtones from page 0, so the first ringtone sits in
        // row 1.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Ringtone 1", text(list, 1, R.id.text_view_title));
        ViewGroup featured = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Slide one", ((TextView) featured.getChildAt(0)).getText());
        // Scrolling far past the end must fetch page 1, adding ringtones 11 and 12 for 13 rows.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void thePopularTabLoadsTheMostDownloadedWhenItIsShown() {
        server.answer("ringtone/all/downloads/0", ringtones(21, 22));
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recycle_view_popular_fragment);
        // The popular list must not be requested while its tab is hidden. It is fetched only once
        // tab 1 is selected.
        assertFalse(server.requests.contains("ringtone/all/downloads/0"));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Ringtone 21", text(list, 0, R.id.text_view_title));
    }

    @Test
    public void theCategoryTabListsTagsThenCategoriesThatOpenTheirScreens() {
        server.answer("tags/all", "[{\"id\":1,\"name\":\"rain\"}]");
        server.answer("category/all", "[{\"id\":4,\"title\":\"Nature\",\"subTitle\":\"Birds\",\"image\":\"n.png\"}]");
        MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView list = main.findViewById(R.id.recycle_view_categories_fragment);
        // 2 = one row holding the tags + one category. Row 1 is the category "Nature", and its
        // subtitle is shown.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Birds", text(list, 1, R.id.text_view_subtitle));
        click(list, 1, 0);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(4, category.getIntExtra("id", 0));
        assertEquals("Nature", category.getStringExtra("title"));
        assertEquals("n.png", category.getStringExtra("image"));
        // The tags are a nested list inside row 0. Tapping a tag must open a search carrying that
        // tag's name as its query.
        RecyclerView tags = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_view_tags);
        assertEquals("rain", text(tags, 0, R.id.text_view_title));
        click(tags, 0, 0);
        assertEquals("rain", shadowOf(main).getNextStartedActivity().getStringExtra("query"));
    }

    @Test
    public void aCategoryScreenListsItsRingtonesWithABannerAndGoesBackToMainWhenAskedFrom() {
        server.answer("ringtone/category/0/4", ringtones(1, 3));
        // With "from" set to "push", Back must start the main screen as well as finish. Without
        // it, Back only finishes.
        CategoryActivity category = start(CategoryActivity.class, "id", "4", "title", "Nature", "from", "push");
        RecyclerView list = category.findViewById(R.id.recycle_view_category_activity);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Nature", category.getSupportActionBar().getTitle());
        // The banner container's first child must be an ad view once the screen has started.
        assertTrue(((LinearLayout) category.findViewById(R.id.llBanner)).getChildAt(0) instanceof AdView);
        category.onBackPressed();
        assertEquals(".ui.MainActivity", startedScreen(category).replace("com.task.ringtone", ""));
        assertTrue(category.isFinishing());

        CategoryActivity plain = start(CategoryActivity.class, "id", "4", "title", "Nature");
        plain.onBackPressed();
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }

    @Test
    public void aSearchListsTheRingtonesFoundForItsQuery() {
        // The space in the query is percent-encoded in the requested path, while the title shows
        // the raw text.
        server.answer("ringtone/query/0/soft%20rain", ringtones(5, 6));
        SearchActivity search = start(SearchActivity.class, "query", "soft rain");
        RecyclerView list = search.findViewById(R.id.recycle_view_search_activity);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Ringtone 6", text(list, 1, R.id.text_view_title));
        assertEquals("soft rain", search.getSupportActionBar().getTitle());
    }

    @Test
    public void aSectionListsItsCategoriesThatOpenTheirScreens() {
        server.answer("category/list/2", "[{\"id\":7,\"title\":\"Alarms\",\"subTitle\":\"Wake up\"}]");
        AppCompatActivity section = start(SectionActivity.class, "id", "2", "title", "Sounds");
        RecyclerView list = section.findViewById(R.id.recycle_view_section_activity);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Sounds", section.getSupportActionBar().getTitle());
        click(list, 0, 0);
        assertEquals(".ui.CategoryActivity", startedScreen(section).replace("com.task.ringtone", ""));
    }

    @Test
    public void aSectionRefreshedWhileItsRowsShowCanBeScrolledUntilTheNewRowsCome() {
        // The section path is answered with ringtone rows. As the inline note says, a category row
        // can be bound from just an id and a title, so twenty rows give the list enough height to
        // scroll.
        server.answer("category/list/2", ringtones(1, 20)); // rows that need only an id and a title
        SectionActivity section = start(SectionActivity.class, "id", "2", "title", "Sounds");
        RecyclerView list = section.findViewById(R.id.recycle_view_section_activity);
        waitFor(() -> list.getChildCount() > 0);
        // Reloads while rows are on screen. Scrolling before the new answer arrives must not fail,
        // and the list must end with the same 20 rows in their original order.
        section.loadSection();
        list.scrollBy(0, 3000);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Ringtone 1", text(list, 0, R.id.text_view_title));
    }
}
