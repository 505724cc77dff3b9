/*
 * Lists the ringtones saved in FavoritesStore and plays them through one ExoPlayer that
 * RingtoneAdapter also receives. onCreateView builds the player and its factories and binds the
 * views and the adapter, but loads no data. Data is loaded by loadFavorites when the fragment is
 * reported visible or the user swipes to refresh. The player exists from onCreateView to
 * onDestroyView, and onPause stops it and clears each ringtone's playing and pause flags so rows
 * stop showing playback.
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
import com.task.ringtone.model.Ringtone;
import com.task.ringtone.prefs.FavoritesStore;

import java.util.ArrayList;
import java.util.List;

public final class FavoritesFragment extends Fragment {

    private View rootView;
    private RelativeLayout rootLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;
    private GridLayoutManager layoutManager;
    private ImageView emptyImageView;
    private Button retryButton;

    private RingtoneAdapter adapter;
    /**
     * Passed to the adapter and refilled in place by loadFavorites rather than reassigned.
     */
    private List<Ringtone> favorites = new ArrayList<Ringtone>();

    private List<Object> items = new ArrayList<>();
    private RenderersFactory renderersFactory;
    private SimpleExoPlayer player;
    private TrackSelector trackSelector;
    private TrackSelection.Factory trackSelectionFactory;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    private Handler handler;
    private LoadControl loadControl;

    /**
     * Checked in setUserVisibleHint before loading.
     */
    private Boolean loaded = false;
    private boolean hasMore = true;
    private Integer page = 0;
    /**
     * Passed to the adapter as an Integer; Integer is immutable, so nothing the adapter does with
     * it can change this field.
     */
    private Integer playingIndex = -1;

    /**
     * The store is read synchronously, so the spinner turned on at the start is turned off again
     * before the method returns.
     */
    private void loadFavorites() {

        swipeRefreshLayout.setRefreshing(true);
        FavoritesStore store = new FavoritesStore(getActivity().getApplicationContext());
        // This local shadows the field; a null result from the store is treated as an empty list,
        // and the loop copies from the local into this.favorites.
        List<Ringtone> favorites = store.getFavorites();
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // Only a non-empty result replaces the list: for example, 3 stored ringtones clear the
        // field, copy all 3 in and notify the adapter.
        if (favorites.size() != 0) {
            this.favorites.clear();
            for (int i = 0; i < favorites.size(); i ++) {
                Ringtone ringtone = new Ringtone();
                this.favorites.add(favorites.get(i));
            }
            adapter.notifyDataSetChanged();

            emptyImageView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            // With nothing stored, the empty image takes the place of the list.
            emptyImageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // The player parts are created before the view is inflated, handed to the adapter below,
        // and the player is released in onDestroyView.
        renderersFactory = new DefaultRenderersFactory(getActivity());
        bandwidthMeter = new DefaultBandwidthMeter();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        loadControl = new DefaultLoadControl();

        // player is built from renderersFactory, trackSelector and loadControl, so those three must
        // already exist.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), "ExoplayerDemo");
        extractorsFactory = new DefaultExtractorsFactory();
        // Handler() with no arguments binds to the looper of the calling thread, here the main
        // thread running onCreateView.
        handler = new Handler();

        rootView = layoutInflater.inflate(R.layout.fragment_favorite, viewGroup, false);
        rootLayout = rootView.findViewById(R.id.relative_layout_favorites_fragment);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refreshl_favorites_fragment);
        emptyImageView = rootView.findViewById(R.id.image_view_empty);
        recyclerView = rootView.findViewById(R.id.recycle_view_favorites_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        retryButton = rootView.findViewById(R.id.button_try_again);

        // The isTablet resource selects two columns on tablets and one column elsewhere.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        } else {
            layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        }
        // The adapter receives the player together with every factory used to build it, the
        // favorites and items lists, playingIndex and a true flag.
        adapter = new RingtoneAdapter(
                favorites
                , items
                , getActivity()
                , player
                , trackSelectionFactory
                , dataSourceFactory
                , extractorsFactory
                , handler
                , renderersFactory
                , bandwidthMeter
                , loadControl
                , trackSelector
                , playingIndex
                , true
        );
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(new FavoritesFragment.RefreshListener());

        return rootView;
    }

    final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadFavorites();
        }
    }

    /**
     * Loads when the fragment becomes visible to the user and loaded is false; a false hint does
     * nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!loaded) {
                loadFavorites();
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Playback is stopped first; then each favorite's playing and pause flags are reset and
        // the adapter redrawn, so no row still shows a playing state afterwards.
        player.setPlayWhenReady(false);
        player.stop();
        for (int i = 0; i < favorites.size(); i ++) {
            favorites.get(i).playing = false;
            favorites.get(i).pause = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Releases the player built in onCreateView; a new one is built if the view is created
        // again, so each view has its own player.
        player.release();
    }
}
