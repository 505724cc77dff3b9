/*
 * Shows paged search results for a query passed in the launching intent: each page comes from
 * ApiService.searchRingtones and is appended to a list that a RingtoneAdapter renders in a one- or
 * two-column grid. onCreate builds one SimpleExoPlayer and its factories and hands the same
 * instances to the adapter, and onDestroy releases that player. The page counter and the
 * canLoadMore flag are shared by the scroll listener and the two callbacks. Sending a next-page
 * request clears the flag so only one is in flight, and a non-empty page advances the counter and
 * sets the flag again. Pull-to-refresh and the retry button reset counter, flag and both lists,
 * then reload the first page.
 */
package com.task.ringtone.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.d;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.adapter.RingtoneAdapter;
import com.task.ringtone.api.ApiClient;
import com.task.ringtone.api.ApiService;
import com.task.ringtone.model.Ringtone;
import com.task.ringtone.prefs.AdManager;
import com.task.ringtone.prefs.StatusPrefs;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    /**
     * Becomes true once the first page returns at least one ringtone.
     */
    private Boolean hasLoaded = false;

    /**
     * Gate for scroll-triggered loading. ScrollListener clears it when it sends a next-page
     * request, and only a non-empty LoadMoreCallback response sets it again. After an empty or
     * failed page, paging stays off until refresh or retry resets it.
     */
    private boolean canLoadMore = true;

    /**
     * Layout snapshot taken by ScrollListener on each scroll state change; the three values
     * together decide whether the last item is on screen.
     */
    private int visibleItemCount;

    private int totalItemCount;

    private int firstVisibleItem;

    /**
     * Zero-based index of the next page to request. It grows by one only after a non-empty page,
     * so it equals the number of non-empty pages loaded so far.
     */
    private Integer page = 0;

    private String searchQuery;

    /**
     * Passed to RingtoneAdapter as its data, so appends made here appear once the adapter is
     * notified.
     */
    private List<Ringtone> items = new ArrayList<>();

    private Integer defaultPosition = -1;

    private RingtoneAdapter adapter;

    private GridLayoutManager layoutManager;

    private RenderersFactory player;

    private SimpleExoPlayer exoPlayer;

    private Handler handler;

    private TrackSelection.Factory dataSourceFactory;

    private TrackSelector trackSelector;

    private LoadControl loadControl;

    private DataSource.Factory userAgentDataSourceFactory;

    private ExtractorsFactory extractorsFactory;

    /**
     * Second list handed to the adapter; refresh and retry clear it together with items.
     */
    private List<Object> placeholders = new ArrayList<>();

    private RecyclerView resultsList;

    private Button retryButton;

    private ImageView emptyImage;

    private BandwidthMeter bandwidthMeter;

    private RelativeLayout searchLayout;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //player inialization
        player = new DefaultRenderersFactory(this);
        bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth meter feeds adaptive track selection; the meter, the selection factory and
        // the selector are all passed to the adapter as well.
        dataSourceFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(dataSourceFactory);
        loadControl = new DefaultLoadControl();
        // One player for the whole screen; the adapter receives this same instance and its
        // factories, and onDestroy releases it.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(player, trackSelector, loadControl);
        userAgentDataSourceFactory = new DefaultDataSourceFactory(this, "ExoplayerDemo");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();

        // The layout must be inflated before any of the findViewById calls below.
        setContentView(R.layout.activity_search);

        Context PassingContext = getApplicationContext();
        StatusPrefs mPreference = new StatusPrefs(PassingContext);

        // The banner is shown only when the string resource is exactly "true"; any other value
        // skips it.
        if (getString(R.string.AD_MOB_ENABLED_BANNER).equals("true")) {
            AdManager.showBanner(getApplicationContext(), (LinearLayout) findViewById(R.id.llBanner));
        }

        // Precondition: the launching intent must carry extras holding a "query" string. The value
        // is both the search term sent with every page request and the action bar title.
        searchQuery = getIntent().getExtras().getString("query");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(searchQuery);

        searchLayout = findViewById(R.id.relative_layout_search_activity);
        refreshLayout = findViewById(R.id.swipe_refreshl_search_activity);
        resultsList = findViewById(R.id.recycle_view_search_activity);
        emptyImage = findViewById(R.id.image_view_empty);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        retryButton = findViewById(R.id.button_try_again);

        // The isTablet boolean resource picks two grid columns on tablets and one otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        }

        adapter = new RingtoneAdapter(items, placeholders, this, exoPlayer, dataSourceFactory, userAgentDataSourceFactory, extractorsFactory, handler, player, bandwidthMeter, loadControl, trackSelector, defaultPosition, false);

        resultsList.setHasFixedSize(true);
        resultsList.setAdapter(adapter);
        resultsList.setLayoutManager(layoutManager);
        resultsList.addOnScrollListener(new ScrollListener());
        refreshLayout.setOnRefreshListener(new RefreshListener());
        retryButton.setOnClickListener(new RetryClickListener());

        // The first request uses page 0 from the field initializer; refresh and retry set it back
        // to 0 before calling again.
        loadFirstPage();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases the player shared with the adapter, so nothing may use it after this point.
        exoPlayer.release();

    }

    /**
     * Hides the list, empty image and error view and starts the refresh spinner, then requests the
     * current page. InitialLoadCallback decides which view to reveal and stops the spinner.
     */
    private void loadFirstPage() {

        resultsList.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);

        ApiClient.getClient().a(ApiService.class).searchRingtones(page, searchQuery).a(new InitialLoadCallback());

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Runs right after super.onBackPressed so the slide pair applies to closing this screen.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like back, with the same slide transition.
                super.onBackPressed();

                overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    final class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Skips SCROLL_STATE_IDLE (0). The check runs when the user starts dragging (1) or a
            // fling is settling (2).
            if (newState > 0) {

                // Example: with 20 items, first visible position 14 and 6 attached children, 14 +
                // 6 = 20 >= 20, so the next page is requested. With first visible position 13 the
                // sum is 19 and nothing happens.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();

                if (canLoadMore) {

                    // the end of the list is reached: fetch the next page
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {

                        // Cleared before the request so repeated scroll events cannot send the
                        // same page twice while this one is pending.
                        canLoadMore = false;
                        // The footer spinner stays visible until either LoadMoreCallback overload
                        // hides it.
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        ApiClient.getClient().a(ApiService.class).searchRingtones(page, searchQuery).a(new LoadMoreCallback());

                    }

                }

            }

        }

    }

    final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            // Full reset, so the reload starts from page 0 with empty lists and paging re-enabled.
            page = 0;
            canLoadMore = true;
            placeholders.clear();
            items.clear();
            loadFirstPage();

        }

    }

    final class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Same reset as pull-to-refresh, triggered from the error view's button.
            page = 0;
            canLoadMore = true;
            placeholders.clear();
            items.clear();
            loadFirstPage();

        }

    }

    /**
     * Handles the first-page request. The overload taking the response fills the list or shows the
     * empty image, and the Throwable overload shows the error view. Both stop the spinner.
     */
    final class InitialLoadCallback implements d<List<Ringtone>> {

        @Override
        public void a(b.l<List<Ringtone>> response) {

            ApiClient.checkFormatted(SearchActivity.this);

            if (response.a.c()) {

                // An empty body shows the empty image and leaves page at 0.
                if (response.b_4.size() != 0) {

                    for (int i = 0; i < response.b_4.size(); i++) {

                        items.add(response.b_4.get(i));

                    }

                    adapter.notifyDataSetChanged();
                    // Advances only after a non-empty page, so the first scroll-triggered request
                    // asks for page 1.
                    page = page + 1;
                    hasLoaded = true;
                    resultsList.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);

                } else{
                    resultsList.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);

                }

                errorLayout.setVisibility(View.GONE);

            } else {

                // When response.a.c() is false, the error view is shown rather than the empty
                // image.
                resultsList.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

            }

            // Runs on every path of this overload, so the spinner started in loadFirstPage always
            // stops.
            refreshLayout.setRefreshing(false);

        }

        @Override
        public void a(Throwable error) {

            resultsList.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);

        }

    }

    /**
     * Appends a further page. Unlike the first-page callback, it never changes list visibility,
     * the empty image or the error view.
     */
    final class LoadMoreCallback implements d<List<Ringtone>> {

        @Override
        public void a(b.l<List<Ringtone>> response) {

            if (response.a.c()) {

                if (response.b_4.size() != 0) {

                    for (int i = 0; i < response.b_4.size(); i++) {

                        items.add(response.b_4.get(i));

                    }

                    adapter.notifyDataSetChanged();
                    // The counter and the flag advance together. Example: after pages 0 and 1 have
                    // loaded, page is 2, and the next scroll to the end asks for page 2.
                    page = page + 1;
                    canLoadMore = true;

                }

            }

            // The footer is hidden on every path. On an empty body, or when response.a.c() is
            // false, canLoadMore stays false, so further scrolling sends no request.
            loadMoreLayout.setVisibility(View.GONE);

        }

        @Override
        public void a(Throwable error) {

            // A failure also leaves canLoadMore false; only refresh or retry turns paging back on.
            loadMoreLayout.setVisibility(View.GONE);

        }

    }

}
