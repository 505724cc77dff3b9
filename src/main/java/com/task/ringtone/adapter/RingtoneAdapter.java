/*
 * Each screen builds one player and its factories and hands them in; the constructor hooks a
 * listener onto that player. A tap on a row's control reaches play or toggleFavorite through the
 * holder's current adapter position. Player state changes come back through PlayerListener, which
 * sets the flags of the ringtone at playingPosition and redraws every row. onBindViewHolder turns
 * those flags and the stored favorites into button labels. Rows of viewType 2 skip all of this and
 * only host the slide pager.
 */
package com.task.ringtone.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.model.Ringtone;
import com.task.ringtone.prefs.FavoritesStore;
import com.task.ringtone.ui.view.ClickableViewPager;
import com.task.ringtone.ui.view.FadeTransformer;

import java.util.List;
import java.util.Map;

/**
 * The ringtone rows of every list screen. Every row plays through the one player that its screen built and
 * handed in, so one row plays at a time; the player's state sets the playing row's loading, playing and pause
 * flags, and the flags set the row's play control. A favorite control adds the ringtone to FavoritesStore or
 * removes it; in favorites mode a removed ringtone leaves the list. A row with viewType 2 is the featured
 * row, which pages through the slides.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.Holder> {
    private final List<Ringtone> ringtones;
    private final List<Object> slides;
    private final Activity activity;
    private final SimpleExoPlayer player;
    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private final Handler handler;
    private final FavoritesStore favoritesStore;
    private final boolean favoritesMode;
    /**
     * The row that the player plays or last played, -1 for none.
     */
    private Integer playingPosition;

    public RingtoneAdapter(List<Ringtone> ringtones, List<Object> slides, Activity activity, SimpleExoPlayer player,
                           TrackSelection.Factory trackSelectionFactory, DataSource.Factory dataSourceFactory,
                           ExtractorsFactory extractorsFactory, Handler handler, RenderersFactory renderersFactory,
                           BandwidthMeter bandwidthMeter, LoadControl loadControl, TrackSelector trackSelector,
                           Integer playingPosition, Boolean favoritesMode) {
        this.ringtones = ringtones;
        this.slides = slides;
        this.activity = activity;
        this.player = player;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.handler = handler;
        this.playingPosition = playingPosition;
        this.favoritesMode = favoritesMode;
        // Favorites are read from and written to SharedPreferences through this store on every
        // bind and tap.
        favoritesStore = new FavoritesStore(activity.getApplicationContext());
        // From here on, every state change of the shared player reaches this adapter's
        // PlayerListener.
        player.addListener(new PlayerListener());
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ringtones.get(position).viewType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The featured layout has no play or favorite buttons, so it gets no control listener.
        if (viewType == 2) {
            return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_featured, parent, false));
        }
        Holder holder = new Holder(LayoutInflater.from(activity).inflate(R.layout.item_ringtone, parent, false));
        // One listener per holder. It reads the holder's adapter position at tap time, so it stays
        // correct after rows shift or are removed.
        ControlClickListener listener = new ControlClickListener(holder);
        holder.play.setOnClickListener(listener);
        holder.favorite.setOnClickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Ringtone ringtone = ringtones.get(position);
        if (ringtone.viewType == 2) {
            holder.slidePager.setAdapter(new SlidesAdapter());
            return;
        }
        holder.title.setText(ringtone.title);
        // Loading wins over playing, and playing over everything else. A paused row therefore
        // shows the play label, and so does an idle one.
        holder.play.setText(ringtone.loading ? R.string.loading : ringtone.playing ? R.string.pause : R.string.play);
        // Parses the stored favorites JSON on each bind.
        holder.favorite.setText(favoritesStore.isFavorite(ringtone) ? R.string.remove_favorite : R.string.add_favorite);
    }

    /**
     * A tap on the playing row pauses it and a tap on the paused row resumes it; any other tap stops the
     * player and plays the row from the start.
     */
    private void play(int position) {
        Ringtone ringtone = ringtones.get(position);
        // Example: row 4 is playing and is tapped, so pause is false and setPlayWhenReady(false)
        // pauses it. The listener then sets pause, and the next tap passes true and resumes. A row
        // that is still loading has neither flag set, so a tap on it starts it again.
        if (position == playingPosition && (ringtone.playing || ringtone.pause)) {
            player.setPlayWhenReady(ringtone.pause);
            return;
        }
        player.stop();
        // Recorded before prepare, so the buffering and ready states that prepare leads to are set
        // on the new row.
        playingPosition = position;
        // Streams the ringtone's audio URI through the screen's data source and extractor
        // factories. The handler is where the source reports its events.
        player.prepare(new ExtractorMediaSource(Uri.parse(ringtone.audio), dataSourceFactory, extractorsFactory, handler));
        player.setPlayWhenReady(true);
    }

    private void toggleFavorite(int position) {
        Ringtone ringtone = ringtones.get(position);
        if (!favoritesStore.isFavorite(ringtone)) {
            favoritesStore.add(ringtone);
        } else {
            favoritesStore.remove(ringtone);
            if (favoritesMode) {
                // Keeps playingPosition on the same ringtone while the list shrinks. Removing the
                // playing row stops the player and sets -1. Example: row 5 is playing and row 2 is
                // removed, so the playing row becomes 4.
                if (position == playingPosition) {
                    player.stop();
                    playingPosition = -1;
                } else if (position < playingPosition) {
                    playingPosition--;
                }
                // Outside favorites mode the row stays in the list; only its label flips.
                ringtones.remove(position);
            }
        }
        // Redraws every row, because rows may have shifted and favorite labels may have changed.
        notifyDataSetChanged();
    }

    /**
     * Static, unlike the click listeners. Each field is null when the inflated layout lacks that
     * id: featured rows have only slidePager, ringtone rows lack it.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final Button play;
        final Button favorite;
        final ClickableViewPager slidePager;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.text_view_title);
            play = view.findViewById(R.id.button_play);
            favorite = view.findViewById(R.id.button_favorite);
            slidePager = view.findViewById(R.id.view_pager_featured);
            if (slidePager != null) {
                // The false argument keeps the pager's normal child drawing order.
                slidePager.setPageTransformer(false, new FadeTransformer());
            }
        }
    }

    /**
     * A tap on a row's play or favorite control.
     */
    final class ControlClickListener implements View.OnClickListener {
        private final Holder holder;

        ControlClickListener(Holder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Only the play and favorite buttons get this listener, so any id other than the play
            // button means favorite.
            if (v.getId() == R.id.button_play) {
                play(holder.getAdapterPosition());
            } else {
                toggleFavorite(holder.getAdapterPosition());
            }
        }
    }

    final class PlayerListener implements Player.EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Skips updates when nothing is playing (-1) or when the recorded row is past the end
            // of the list.
            if (playingPosition < 0 || playingPosition >= ringtones.size()) {
                return;
            }
            Ringtone ringtone = ringtones.get(playingPosition);
            // BUFFERING sets loading, READY with playWhenReady sets playing, and READY without it
            // sets pause. IDLE and ENDED clear all three, so a finished ringtone shows play again,
            // and the next tap restarts it from the start.
            ringtone.loading = playbackState == Player.STATE_BUFFERING;
            ringtone.playing = playbackState == Player.STATE_READY && playWhenReady;
            ringtone.pause = playbackState == Player.STATE_READY && !playWhenReady;
            notifyDataSetChanged();
        }
    }

    /**
     * The featured row's pages: one per slide, showing its title.
     */
    final class SlidesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_slide, container, false);
            // Each slide must be a Map; its "title" value is shown through String.valueOf, so a
            // missing title shows as "null".
            page.setText(String.valueOf(((Map<?, ?>) slides.get(position)).get("title")));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
