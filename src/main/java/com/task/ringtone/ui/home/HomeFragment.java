/*
 * Shows a paged list of ringtones under a featured header row, and builds one ExoPlayer and its
 * factories, which it hands to RingtoneAdapter. When no page has loaded yet, onCreateView calls
 * loadFeatured. That callback fills featuredItems, adds a placeholder Ringtone with viewType 2,
 * then asks for ringtone page pageNumber. RingtoneListCallback appends that page, advances
 * pageNumber and sets dataLoaded. InfiniteScrollListener fetches later pages and clears hasMore
 * before each request. Refresh and retry reset paging and both lists before reloading, onPause
 * stops playback, and onDestroyView releases the player.
 */
package com.task.ringtone.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public final class HomeFragment extends Fragment {
    /**
     * Created in each onCreateView and passed to the adapter; onPause stops it and onDestroyView
     * releases it, so a recreated view gets a new player.
     */
    private SimpleExoPlayer player;

    private RenderersFactory renderersFactory;

    private TrackSelector trackSelector;

    private TrackSelection.Factory trackSelectionFactory;

    private DataSource.Factory dataSourceFactory;

    private ExtractorsFactory extractorsFactory;

    private BandwidthMeter bandwidthMeter;

    private LoadControl loadControl;

    private Handler handler;

    private RecyclerView recyclerView;

    private RelativeLayout homeLayout;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RelativeLayout loadMoreLayout;

    private LinearLayout errorLayout;

    private Button retryButton;

    private ImageView emptyImageView;

    private View rootView;

    private GridLayoutManager layoutManager;

    /**
     * Set true only when RingtoneListCallback gets a non-empty page; while false, onCreateView
     * starts a fresh load.
     */
    private Boolean dataLoaded = false;

    /**
     * Snapshot of the layout manager, refreshed on each downward scroll and used for the
     * end-of-list test.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    /**
     * Guards the next-page request: it is cleared before a request is sent and set true again only
     * when a non-empty page arrives, or when refresh or retry resets paging.
     */
    private boolean hasMore = true;

    /**
     * pageNumber is the next page to request, starting at 0 and rising by one after each non-empty
     * page; selectedIndex is given to the adapter as -1.
     */
    private Integer pageNumber = 0, selectedIndex = -1;

    private RingtoneAdapter adapter;

    /**
     * Rows given to RingtoneAdapter; when slides exist, the first entry is a placeholder with
     * viewType 2, followed by the pages in the order they arrived.
     */
    private List<Ringtone> ringtones = new ArrayList<>();

    /**
     * Slides from listSlides, kept as plain objects for the adapter's featured row.
     */
    private List<Object> featuredItems = new ArrayList<>();

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The player parts are built first because the adapter takes the player and every one of
        // these factories.
        renderersFactory = new DefaultRenderersFactory(getActivity());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), "ExoplayerDemo");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();

        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        homeLayout = rootView.findViewById(R.id.relative_layout_home_fragment);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refreshl_home_fragment);
        emptyImageView = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_home_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);

        // Tablets get two columns, where TabletSpanSizeLookup widens position 0 across both;
        // phones get one column.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
            layoutManager.setSpanSizeLookup(new TabletSpanSizeLookup());
        } else {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
            layoutManager.setSpanSizeLookup(new PhoneSpanSizeLookup());
        }

        adapter = new RingtoneAdapter(ringtones,
                featuredItems,
                getActivity(),
                player,
                trackSelectionFactory,
                dataSourceFactory,
                extractorsFactory,
                handler,
                renderersFactory,
                bandwidthMeter,
                loadControl,
                trackSelector,
                selectedIndex, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new InfiniteScrollListener());

        swipeRefreshLayout.setOnRefreshListener(new RefreshListener());
        retryButton.setOnClickListener(new RetryClickListener());

        // When the view is recreated after a page already loaded, the kept lists are shown again
        // instead of fetched again.
        if (!dataLoaded) {
            loadFeatured();
        }

        return rootView;
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!dataLoaded) {
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Once playback stops, no row may still look active, so each ringtone's playing and
        // loading flags are cleared and the adapter redraws.
        player.setPlayWhenReady(false);
        player.stop();

        for (int i = 0; i < ringtones.size(); i++) {
            ringtones.get(i).playing = false;
            ringtones.get(i).loading = false;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The player must not be used after this; the next onCreateView builds a new one.
        player.release();
    }

    /**
     * Hides the list, empty image and error panel and starts the spinner, then asks for slides;
     * FeaturedLoadCallback follows with the first ringtone page.
     */
    private void loadFeatured() {
        recyclerView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(true);

        ApiClient.getClient().a(ApiService.class).listSlides().a(new FeaturedLoadCallback());
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public final void onRefresh() {
            // Paging goes back to page 0 and both lists are emptied first, so the placeholder and
            // pages are rebuilt rather than added after old rows.
            pageNumber = 0;
            hasMore = true;
            featuredItems.clear();
            ringtones.clear();
            loadFeatured();
        }
    }

    private class RetryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View v) {
            // Same reset and reload as pull-to-refresh, started from the error panel's button.
            pageNumber = 0;
            hasMore = true;
            featuredItems.clear();
            ringtones.clear();
            loadFeatured();
        }
    }

    private class InfiniteScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            // Only downward scrolls can reach the end, so scrolling up does nothing here.
            if (dy > 0) {
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();

                // Load the next page once the end of the list is reached
                if (hasMore) {
                    // The end is reached when first visible plus visible count covers all items,
                    // e.g. 18 + 3 >= 21; hasMore is cleared first, so later scroll events send no
                    // second request while this one is pending.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        hasMore = false;
                        loadMoreLayout.setVisibility(View.VISIBLE);

                        // Asks for page pageNumber with the order "created"; LoadMoreCallback
                        // appends what comes back.
                        ApiClient.getClient().a(ApiService.class).listRingtonesByOrder("created", pageNumber).a(new LoadMoreCallback());
                    }
                }
            }
        }
    }

    private class TabletSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public final int getSpanSize(final int position) {
            // On the two-column grid, position 0 fills a whole row, so items 1 and 2 share the
            // next row.
            return (position == 0) ? 2 : 1;
        }
    }

    private class PhoneSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public final int getSpanSize(final int position) {
            // With one column, every item takes the full width.
            return 1;
        }
    }

    private class LoadMoreCallback implements b.d<List<Ringtone>> {
        @Override
        public final void a(final b.l<List<Ringtone>> response) {
            if (response.a.c()) {
                if (response.b_4.size() != 0) {
                    for (int i = 0; i < response.b_4.size(); i++) {
                        ringtones.add(response.b_4.get(i));
                    }

                    adapter.notifyDataSetChanged();

                    pageNumber++;
                    hasMore = true;
                }
            }

            loadMoreLayout.setVisibility(View.GONE);
        }

        @Override
        public final void a(final Throwable t) {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private class FeaturedLoadCallback implements b.d<List<Object>> {
        @Override
        public final void a(final b.l<List<Object>> response) {
            // When response.a.c() holds, the slides are stored and the first ringtone page is
            // asked for, whether or not any slides came back; otherwise the error panel shows and
            // the spinner stops.
            ApiClient.checkFormatted(getActivity());

            if (response.a.c()) {
                if (response.b_4.size() != 0) {
                    for (int i = 0; i < response.b_4.size(); i++) {
                        featuredItems.add(response.b_4.get(i));
                    }

                    // Added before any ringtone, so the placeholder sits at position 0, the row
                    // the tablet span lookup widens.
                    Ringtone ringtone = new Ringtone();
                    ringtone.viewType = 2;
                    ringtones.add(ringtone);
                }

                // The spinner keeps turning; RingtoneListCallback stops it.
                ApiClient.getClient().a(ApiService.class).listRingtonesByOrder("created", pageNumber).a(new RingtoneListCallback());
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);

                errorLayout.setVisibility(View.VISIBLE);

                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public final void a(final Throwable t) {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);

            errorLayout.setVisibility(View.VISIBLE);

            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private class RingtoneListCallback implements b.d<List<Ringtone>> {
        @Override
        public final void a(final b.l<List<Ringtone>> response) {
            // A non-empty page shows the list; an empty one shows the empty image instead. A false
            // response.a.c() shows the error panel. The spinner stops in all three cases.
            if (response.a.c()) {
                if (response.b_4.size() != 0) {
                    for (int i = 0; i < response.b_4.size(); i++) {
                        ringtones.add(response.b_4.get(i));
                    }

                    adapter.notifyDataSetChanged();

                    // Page 0 is now used, so the first scroll to the end asks for page 1.
                    pageNumber++;
                    dataLoaded = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);

                } else {
                    // If slides added a placeholder but no ringtones came back, the placeholder
                    // stays in the list while the list is hidden.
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
        public final void a(final Throwable t) {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);

            errorLayout.setVisibility(View.VISIBLE);

            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
