/*
 * Shows a paged grid of ringtones ordered by "downloads" and hands one shared ExoPlayer, built in
 * onCreateView, to the RingtoneAdapter. The first page loads when the fragment becomes visible and
 * isLoaded is still false; LoadCallback appends the results, advances page and picks the list,
 * empty image or error layout to show. Scrolling down to the end asks for the next page through
 * LoadMoreCallback, with hasMore blocking a second request until the first returns. Refresh and
 * retry reset paging and reload from page 0; onPause stops playback and onDestroyView releases the
 * player.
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

public final class PopularFragment extends Fragment {
    /**
     * Set true only after a non-empty first page arrives, so an empty result lets the next
     * visibility change load again.
     */
    private Boolean isLoaded = false;
    /**
     * Also guards against duplicate requests: it is cleared before a load-more call and restored
     * only when that call returns a non-empty page.
     */
    private boolean hasMore = true;
    /**
     * Zero-based index of the next page to request; it grows by one after each non-empty page.
     */
    private Integer page = 0;
    private Integer playingIndex = -1;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private GridLayoutManager layoutManager;

    /**
     * Backing list the adapter shows; both callbacks append to it, and refresh or retry empties
     * it.
     */
    private List<Ringtone> ringtones = new ArrayList<>();
    private List<Object> items = new ArrayList<>();

    private View rootView;
    private RingtoneAdapter adapter;
    private LinearLayout errorLayout;
    private Button retryButton;
    private ImageView emptyImageView;
    private RecyclerView recyclerView;
    private RelativeLayout rootLayout, loadMoreLayout;
    private SwipeRefreshLayout swipeRefresh;


    /**
     * Player parts built in onCreateView and passed to the adapter, so the adapter and onPause
     * work on the same player.
     */
    private Handler handler;
    private RenderersFactory renderersFactory;
    private BandwidthMeter bandwidthMeter;
    private TrackSelection.Factory trackSelectionFactory;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;

    // Builds the player, inflates the layout and wires up the list
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The player pieces must exist before the adapter is constructed, because its constructor
        // takes them.
        renderersFactory = new DefaultRenderersFactory(getActivity());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), "ExoplayerDemo");
        extractorsFactory = new DefaultExtractorsFactory();
        handler = new Handler();
        rootView = inflater.inflate(R.layout.fragment_popular, container, false);

        rootLayout = rootView.findViewById(R.id.relative_layout_popular_fragment);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_popular_fragment);
        emptyImageView = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_popular_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);

        // Tablets get two columns, other devices one.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        } else {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        }

        // playingIndex is passed with its starting value of -1.
        adapter = new RingtoneAdapter(ringtones, items, getActivity(), player, trackSelectionFactory,
                dataSourceFactory, extractorsFactory, handler, renderersFactory, bandwidthMeter,
                loadControl, trackSelector, playingIndex, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener());
        swipeRefresh.setOnRefreshListener(new RefreshListener());
        retryButton.setOnClickListener(new RetryClickListener());
        return rootView;
    }

    // Loads the first page once the fragment becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isLoaded) {
            loadData();
        }
    }

    private void loadData() {
        // Everything is hidden and the spinner shown until LoadCallback decides which view to
        // reveal.
        recyclerView.setVisibility(View.GONE);
        emptyImageView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        ApiService service = ApiClient.getClient().a(ApiService.class);
        service.listRingtonesByOrder("downloads", page).a(new LoadCallback());
    }

    // Stops playback and resets the playing state of every item
    @Override
    public void onPause() {
        super.onPause();
        // Playback stops and every item's playing and loading flags are cleared, so on return no
        // row shows a stale play or spinner state.
        player.setPlayWhenReady(false);
        player.stop();
        for (int i = 0; i < ringtones.size(); i++) {
            ringtones.get(i).playing = false;
            ringtones.get(i).loading = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with the view; onCreateView builds a new one if the view is
        // recreated.
        player.release();
    }

    final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // The lists are cleared and page reset so the reloaded first page replaces the old
            // entries instead of being appended after them.
            page = 0;
            hasMore = true;
            items.clear();
            ringtones.clear();
            loadData();
        }
    }

    final class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            page = 0;
            hasMore = true;
            items.clear();
            ringtones.clear();
            loadData();
        }
    }

    final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView r, int dx, int dy) {
            // Only downward scrolls count. Example: first visible 8, 5 visible children, 13 items
            // in all gives 8 + 5 >= 13, which triggers a request.
            if (dy > 0) {
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();
                if (hasMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Cleared before the request so further scroll events don't send the same page
                    // again.
                    hasMore = false;
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    ApiService service = ApiClient.getClient().a(ApiService.class);
                    service.listRingtonesByOrder("downloads", page).a(new LoadMoreCallback());
                }
            }
        }
    }

    /**
     * Handles the first-page request started by loadData.
     */
    final class LoadCallback implements b.d<List<Ringtone>> {
        @Override
        public void a(b.l<List<Ringtone>> response) {
            ApiClient.checkFormatted(getActivity());
            // When response.a.c() is false, the error layout with its retry button is shown.
            if (!response.a.c()) {
                recyclerView.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                // A non-empty page is appended and advances page; an empty one shows the empty
                // image and leaves isLoaded false.
                if (response.b_4.size() != 0) {
                    for (int i = 0; i < response.b_4.size(); i++) {
                        ringtones.add(response.b_4.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    page++;
                    isLoaded = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyImageView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyImageView.setVisibility(View.VISIBLE);
                }
                errorLayout.setVisibility(View.GONE);
            }
            // The spinner is stopped on every response path.
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void a(Throwable t) {
            recyclerView.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Appends a further page and restores hasMore only if that page is non-empty; the footer is
     * hidden in every case.
     */
    final class LoadMoreCallback implements b.d<List<Ringtone>> {
        @Override
        public void a(b.l<List<Ringtone>> response) {
            if (response.a.c() && response.b_4.size() != 0) {
                for (int i = 0; i < response.b_4.size(); i++) {
                    ringtones.add(response.b_4.get(i));
                }
                adapter.notifyDataSetChanged();
                page++;
                hasMore = true;
            }
            loadMoreLayout.setVisibility(View.GONE);
        }

        @Override
        public void a(Throwable t) {
            // hasMore stays false here, so no more pages load until refresh or retry.
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

}
