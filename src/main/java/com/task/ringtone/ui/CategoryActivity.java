/*
 * Shows one category's ringtones as a paged grid fetched from ApiService, and builds one ExoPlayer
 * instance that it hands, with all the factories it was built from, to RingtoneAdapter.
 * loadFirstPage requests the page held in page. FirstPageCallback fills items and chooses whether
 * the list, the empty image or the error layout is visible. ScrollLoadListener requests further
 * pages through NextPageCallback while canLoadMore is true. page and canLoadMore are shared by
 * these paths: a non-empty page advances page by one, and retry or swipe refresh reset both and
 * clear the lists before starting over.
 */
package com.task.ringtone.ui;

import android.content.Context;
import android.content.Intent;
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

public class CategoryActivity extends AppCompatActivity {

    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private SimpleExoPlayer player;
    private TrackSelection.Factory videoTrackSelectionFactory;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    /**
     * Taken from the "from" extra; whether it is null decides if back and Up finish normally or
     * start MainActivity first.
     */
    private String sourceFrom;
    private String title;
    private String imageUrl;
    private RecyclerView recyclerView;
    private RelativeLayout categoryLayout;
    /**
     * Both lists are the same instances the adapter is built over, so every later update clears or
     * appends to them in place and never replaces them.
     */
    private List<Object> placeholderItems;
    private List<Ringtone> items;
    private GridLayoutManager layoutManager;
    private RingtoneAdapter adapter;
    private RelativeLayout loadMoreLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Refreshed from the layout manager on each downward scroll and read only by
     * ScrollLoadListener.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private Boolean hasLoaded = false;
    /**
     * Paging gate: cleared when a next-page request starts and set again only by a non-empty page.
     * An empty page or a failure therefore stops further paging until refresh or retry resets it.
     */
    private boolean canLoadMore = true;
    private int categoryId;
    private LinearLayout errorLayout;
    private Button retryButton;
    /**
     * Zero-based page index sent with each request, advanced only after a page with at least one
     * ringtone. For example, after a first page of ten items it is 1, so the next scroll asks for
     * page 1.
     */
    private Integer page = 0;
    private ImageView emptyImageView;
    private Integer selectedPosition = -1;

    /**
     * The lists exist before onCreate runs, because the adapter built there takes these exact
     * objects.
     */
    public CategoryActivity() {
        items = new ArrayList<>();
        placeholderItems = new ArrayList<>();
    }

    /**
     * Hides the list, the empty image and the error layout and starts the spinner, so only
     * FirstPageCallback decides what is visible next. It sends the current page, which callers
     * reset to 0 beforehand; on the first call the field still holds its initial 0.
     */
    private void loadFirstPage() {
        recyclerView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        ApiService client = ApiClient.getClient().a(ApiService.class);
        client.listRingtonesByCategory(page, categoryId).a(new FirstPageCallback());
    }

    /**
     * Offers an interstitial first. Without a "from" extra, back is handled normally. With one, it
     * starts MainActivity and finishes, so back leads to the main screen rather than to whatever
     * is below.
     */
    @Override
    public void onBackPressed() {
        AdManager.maybeShowInterstitial(this);
        if (sourceFrom == null) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        } else {
            Intent simpleIntent = new Intent(this, MainActivity.class);
            startActivity(simpleIntent);
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        //exoplayer
        renderersFactory = new DefaultRenderersFactory(this);
        // The bandwidth meter feeds the adaptive track selection factory, which feeds the track
        // selector, and the player is built from that selector. All of them must exist before the
        // adapter is constructed, because it receives them.
        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        dataSourceFactory = new DefaultDataSourceFactory(this, "ExoplayerDemo");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();

        // "id" becomes categoryId for every request in this activity, "title" goes to the action
        // bar and "from" selects the back behaviour.
        Bundle extras = getIntent().getExtras();
        categoryId = extras.getInt("id");
        title = extras.getString("title");
        sourceFrom = extras.getString("from");
        imageUrl = extras.getString("image");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setTitle(title);
        Context mContext = this.getApplicationContext();
        new StatusPrefs(mContext);

        // The banner is shown only when the string resource reads exactly "true"; any other value
        // leaves llBanner untouched.
        if (getString(R.string.AD_MOB_ENABLED_BANNER).equals("true")) {
            AdManager.showBanner(getApplicationContext(), findViewById(R.id.llBanner));

        }
        categoryLayout = findViewById(R.id.relative_layout_category_activity);
        swipeRefreshLayout = findViewById(R.id.swipe_refreshl_category_activity);
        emptyImageView = findViewById(R.id.image_view_empty);
        recyclerView = findViewById(R.id.recycle_view_category_activity);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        retryButton = findViewById(R.id.button_try_again);

        // Two columns when the isTablet boolean resource is true, one otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        }
        // The adapter gets the shared player, but this activity still owns it and releases it in
        // onDestroy.
        adapter = new RingtoneAdapter(items, placeholderItems, this, player, videoTrackSelectionFactory, dataSourceFactory, extractorsFactory, handler, renderersFactory, bandwidthMeter, loadControl, trackSelector, selectedPosition, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ScrollLoadListener());
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        retryButton.setOnClickListener(new RetryClickListener());
        // Listeners are attached before the first request, so a retry or refresh tapped during it
        // is already handled.
        loadFirstPage();
    }

    /**
     * Releases the player created in onCreate and shared with the adapter, so each activity
     * instance releases exactly the player it built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /**
     * Up mirrors onBackPressed with the branches in the opposite order: a "from" extra leads to
     * MainActivity, otherwise default back handling runs. It returns true so the event is
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                AdManager.maybeShowInterstitial(this);
                if (sourceFrom != null) {
                    Intent simpleIntent = new Intent(this, MainActivity.class);
                    startActivity(simpleIntent);
                    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                    finish();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only downward scrolls are checked. The end is reached when the first visible position plus
     * the number of attached children reaches the item count. For example, first visible 7, 3
     * children and 10 items give 10 >= 10, which starts a load.
     */
    final class ScrollLoadListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) //check for scroll down
            {
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();
                if (canLoadMore) {
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        // Cleared before the request, so further scroll events during it send no
                        // duplicate request for the same page.
                        canLoadMore = false;
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        ApiService client = ApiClient.getClient().a(ApiService.class);
                        client.listRingtonesByCategory(page, categoryId).a(new NextPageCallback());
                    }
                }
            }
        }
    }

    /**
     * In every branch, including failure, the spinner stops. When responseRingtone.a.c() is true,
     * a non-empty b_4 list is appended and the list is shown, while an empty one shows the empty
     * image. Otherwise, or on failure, only the error layout is visible.
     */
    final class FirstPageCallback implements b.d<List<Ringtone>> {

        @Override
        public void a(b.l<List<Ringtone>> responseRingtone) {
            ApiClient.checkFormatted(CategoryActivity.this);
            if (responseRingtone.a.c()) {
                if (responseRingtone.b_4.size() != 0) {
                    for (int i = 0; i < responseRingtone.b_4.size(); i++)
                        items.add(responseRingtone.b_4.get(i));
                    adapter.notifyDataSetChanged();
                    // page advances only with data, so refreshing an empty category asks for page
                    // 0 again.
                    page += 1;
                    hasLoaded = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.VISIBLE);
                }
                errorLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void a(Throwable t) {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Appends a further page under the same a.c() condition. The load-more indicator hides in
     * every case, but canLoadMore returns to true only when the page is non-empty.
     */
    final class NextPageCallback implements b.d<List<Ringtone>> {

        @Override
        public void a(b.l<List<Ringtone>> responseRngtone) {
            if (responseRngtone.a.c()) {
                if (responseRngtone.b_4.size() != 0) {
                    for (int i = 0; i < responseRngtone.b_4.size(); i++)
                        items.add(responseRngtone.b_4.get(i));
                    adapter.notifyDataSetChanged();
                    page += 1;
                    canLoadMore = true;
                }
            }
            loadMoreLayout.setVisibility(View.GONE);
        }

        @Override
        public void a(Throwable t) {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets paging and clears both lists before reloading, so the new first page is not appended
     * after stale items. The adapter is not notified of the clear; the recycler stays hidden until
     * FirstPageCallback shows it.
     */
    final class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            page = 0;
            canLoadMore = true;
            placeholderItems.clear();
            items.clear();
            loadFirstPage();
        }
    }

    /**
     * Runs the same reset as RetryClickListener, starting from the swipe gesture.
     */
    final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            page = 0;
            canLoadMore = true;
            placeholderItems.clear();
            items.clear();
            loadFirstPage();
        }
    }
}
