/*
 * Exercises the paging rules on a category screen. The checks are: an error layout with a retry
 * for a failed first page, an empty image for an empty first page, and load-more only on a
 * downward scroll at the end of the list. After an empty page, no further page is asked for.
 * waitShown polls until a view becomes visible, because each outcome shows only after the answer
 * is handled.
 */
package com.task.ringtone.ui;

import static com.task.ringtone.TestServer.ringtones;
import static com.task.ringtone.TestServer.start;
import static com.task.ringtone.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.TestServer;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The paging rules of the list screens, shown on CategoryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingRulesTest {
    /**
     * Paths take the page index before the category id, here category 4.
     */
    private static final String PAGE_0 = "ringtone/category/0/4";
    private static final String PAGE_1 = "ringtone/category/1/4";

    @Rule
    public final TestServer server = new TestServer();

    private static void waitShown(Activity screen, int id) {
        waitFor(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedFirstPageShowsTheErrorLayoutAndRetryLoadsPageZeroAgain() {
        // A 500 status on page 0 must show the error layout.
        server.answer(PAGE_0, new MockResponse().setResponseCode(500));
        CategoryActivity category = start(CategoryActivity.class, "id", "4");
        waitShown(category, R.id.linear_layout_page_error);
        server.answer(PAGE_0, ringtones(1, 2));
        // Retry must ask for page 0 again, not page 1. It is requested twice in all, and the list
        // replaces the error layout.
        category.findViewById(R.id.button_try_again).performClick();
        waitShown(category, R.id.recycle_view_category_activity);
        assertEquals(View.GONE, category.findViewById(R.id.linear_layout_page_error).getVisibility());
        assertEquals(2, Collections.frequency(server.requests, PAGE_0));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyImage() {
        // An empty array on page 0 must hide the list and show the empty image instead.
        server.answer(PAGE_0, "[]");
        CategoryActivity category = start(CategoryActivity.class, "id", "4");
        waitShown(category, R.id.image_view_empty);
        assertEquals(View.GONE, category.findViewById(R.id.recycle_view_category_activity).getVisibility());
    }

    @Test
    public void aNextPageIsAskedForOnlyOnADownwardScrollAtTheEndAndNotAfterAnEmptyOne() {
        server.answer(PAGE_0, ringtones(1, 10));
        server.answer(PAGE_1, "[]");
        CategoryActivity category = start(CategoryActivity.class, "id", "4");
        RecyclerView list = category.findViewById(R.id.recycle_view_category_activity);
        View loadMore = category.findViewById(R.id.relative_layout_load_more);
        waitFor(() -> list.getChildCount() > 0);
        // A small scroll that does not reach the end must not show load-more.
        list.scrollBy(0, 20);
        assertEquals(View.GONE, loadMore.getVisibility());
        list.scrollToPosition(9);
        waitFor(() -> list.findViewHolderForAdapterPosition(9) != null);
        // At the end, scrolling up (dy < 0) must not trigger a load. Only the following 1 px
        // downward step shows load-more.
        list.scrollBy(0, -1);
        assertEquals(View.GONE, loadMore.getVisibility());
        list.scrollBy(0, 1);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        // Page 1 is empty, so load-more hides again without adding rows.
        waitFor(() -> loadMore.getVisibility() == View.GONE);
        list.scrollBy(0, -1);
        // Another downward scroll at the end must not ask again: page 1 is requested exactly once
        // and the list stays at 10 rows.
        list.scrollBy(0, 1);
        assertEquals(View.GONE, loadMore.getVisibility());
        assertEquals(1, Collections.frequency(server.requests, PAGE_1));
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
