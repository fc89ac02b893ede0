/*
 * Plays the episodes of one drama as swipeable video pages, with a slide-in episode list over
 * them. The launching Intent carries the drama as JSON. `onCreate` looks up the views, then
 * `loadDramaData` parses the drama and attaches both adapters, then the buttons get their
 * listeners; this order matters because every view field is checked and throws if still null. Each
 * bound page builds its own ExoPlayer and stores it in `players` under its page position. The
 * page-change callback uses that map together with `currentEpisodeIndex` to pause the old episode
 * and start the new one. `onPause` pauses every stored player and `onDestroy` releases them all.
 */
package com.beltaria.burmesetv.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.gson.Gson;
import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.api.ApiService;
import com.beltaria.burmesetv.models.Drama;
import com.beltaria.burmesetv.models.DramaEpisode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DramaPlayerActivity extends AppCompatActivity {
    /**
     * Intent extra key for the drama, serialized to JSON so Gson can rebuild it in
     * `loadDramaData`.
     */
    public static final String EXTRA_DRAMA = "extra_drama";
    /**
     * Intent extra key for the zero-based episode to open first; a missing value reads as 0.
     */
    public static final String EXTRA_START_INDEX = "extra_start_index";
    public static final Companion Companion = new Companion(null);
    
    /**
     * Package-visible because the page callback and the end-of-episode listener both drive it from
     * inner classes.
     */
    ViewPager2 viewPager;
    private TextView tvTitle;
    private TextView tvEpisodeNumber;
    private ImageButton btnBack;
    private ImageButton btnEpisodeList;
    private CoordinatorLayout episodeListContainer;
    private RecyclerView rvEpisodes;
    private ImageButton btnCloseList;
    private View scrim;
    
    private Drama drama;
    /**
     * Starts empty so both adapters report zero items until `loadDramaData` swaps in the drama's
     * list; it stays empty if the drama or its episode list is null.
     */
    List<DramaEpisode> episodes = CollectionsKt.emptyList();
    /**
     * Zero-based page index, set from the start extra and then from each page selection; both
     * adapters and the header text read it.
     */
    private int currentEpisodeIndex = 0;
    /**
     * Maps an adapter position to the player built for that page; entries are added on bind,
     * removed by value on recycle, and all released in `onDestroy`.
     */
    private Map<Integer, ExoPlayer> players = new LinkedHashMap<>();
    
    /**
     * Closes the episode panel when the dimmed backdrop is tapped.
     */
    public static final void onScrimClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.hideEpisodeList();
    }

    /**
     * Leaves the player screen; `onDestroy` then releases the players.
     */
    public static final void onBackButtonClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.finish();
    }

    public static final void onCloseListButtonClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.hideEpisodeList();
    }

    /**
     * Opens the episode panel.
     */
    public static final void onEpisodeButtonClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.showEpisodeList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initViews`, or every `findViewById` returns null and the
        // null checks throw.
        setContentView(R.layout.activity_drama_player);
        initViews();
        loadDramaData();
        setupClickListeners();
    }
    
    private void initViews() {
        // Each lookup is checked for null, so a layout missing any of these ids fails here at
        // startup rather than later on first use.
        View viewFindViewById = findViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.viewPager = (ViewPager2) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.tvTitle = (TextView) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.tvEpisodeNumber);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.tvEpisodeNumber = (TextView) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.btnBack);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.btnBack = (ImageButton) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.btnEpisodeList);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.btnEpisodeList = (ImageButton) viewFindViewById5;
        View viewFindViewById6 = findViewById(R.id.episodeListContainer);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.episodeListContainer = (CoordinatorLayout) viewFindViewById6;
        View viewFindViewById7 = findViewById(R.id.rvEpisodes);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.rvEpisodes = (RecyclerView) viewFindViewById7;
        View viewFindViewById8 = findViewById(R.id.btnCloseList);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
        this.btnCloseList = (ImageButton) viewFindViewById8;
        View viewFindViewById9 = findViewById(R.id.scrim);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(...)");
        this.scrim = viewFindViewById9;
    }
    
    private void loadDramaData() {
        List<DramaEpisode> episodes;
        String dramaJson = getIntent().getStringExtra(EXTRA_DRAMA);
        int startIndex = getIntent().getIntExtra(EXTRA_START_INDEX, 0);
        // Without the extra there is nothing to show, so the screen closes; returning early means
        // no adapter or listener setup runs.
        if (dramaJson == null) {
            Toast.makeText(this, "Error loading drama", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.drama = new Gson().fromJson(dramaJson, Drama.class);
        Drama drama = this.drama;
        // A null drama or a null episode list both become an empty list, so the pager and list
        // show zero items instead of crashing.
        if (drama == null || (episodes = drama.getEpisodes()) == null) {
            episodes = CollectionsKt.emptyList();
        }
        this.episodes = episodes;
        // Stored before `setupViewPager` so the pager opens on this page and that page's bind sees
        // it as current and autoplays.
        this.currentEpisodeIndex = startIndex;
        TextView textView = this.tvTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            throw null;
        }
        Drama drama2 = this.drama;
        // Falls back to the fixed title "Drama" when the drama or its title is null.
        String title = drama2 != null ? drama2.getTitle() : null;
        if (title == null) {
            title = "Drama";
        }
        textView.setText(title);
        // The pager and list adapters both read `episodes`, which is already set above;
        // `updateEpisodeInfo` then fills the header for the start page.
        setupViewPager();
        setupEpisodeList();
        updateEpisodeInfo();
    }
    
    private void setupViewPager() {
        ViewPager2 viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // The adapter must be attached before `setCurrentItem`, otherwise there are no items to
        // jump to.
        viewPager.setAdapter(new EpisodePagerAdapter());
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // `false` jumps straight to the start page without animating through the pages before it.
        viewPager2.setCurrentItem(this.currentEpisodeIndex, false);
        ViewPager2 viewPager3 = this.viewPager;
        if (viewPager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        // Pause the player of the page being left and start the one of the selected page
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The previous index is read before `currentEpisodeIndex` is overwritten. For
                // example, swiping from page 2 to page 3 pauses the player stored under key 2,
                // sets the index to 3 and shows "Episode 4 of N", then starts the player under key
                // 3 if that page is already bound.
                ExoPlayer previousPlayer = DramaPlayerActivity.this.players.get(Integer.valueOf(DramaPlayerActivity.this.currentEpisodeIndex));
                if (previousPlayer != null) {
                    previousPlayer.setPlayWhenReady(false);
                }
                DramaPlayerActivity.this.currentEpisodeIndex = position;
                DramaPlayerActivity.this.updateEpisodeInfo();
                // If the selected page is not yet bound there is no player here; its later bind
                // starts playback because its position then equals `currentEpisodeIndex`.
                ExoPlayer selectedPlayer = DramaPlayerActivity.this.players.get(Integer.valueOf(position));
                if (selectedPlayer != null) {
                    selectedPlayer.setPlayWhenReady(true);
                }
            }
        };
        viewPager3.registerOnPageChangeCallback(pageChangeCallback);
    }
    
    private void setupEpisodeList() {
        RecyclerView recyclerView = this.rvEpisodes;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvEpisodes");
            throw null;
        }
        // A `LinearLayoutManager` built from a context alone lays the episode rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = this.rvEpisodes;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(new EpisodeListAdapter());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rvEpisodes");
            throw null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Provides one video page per episode, and every bind creates a fresh player for the page it
     * fills.
     */
    public final class EpisodePagerAdapter extends RecyclerView.Adapter<EpisodePagerAdapter.ViewHolder> {

        /**
         * Caches the player view and loading spinner of one page so binds and player callbacks do
         * not repeat view lookups.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final StyledPlayerView playerView;
            private final ProgressBar progressBar;

            public ViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "view");
                View viewFindViewById = view.findViewById(R.id.playerView);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
                this.playerView = (StyledPlayerView) viewFindViewById;
                View viewFindViewById2 = view.findViewById(R.id.progressBar);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
                this.progressBar = (ProgressBar) viewFindViewById2;
            }

            public final StyledPlayerView getPlayerView() {
                return this.playerView;
            }

            public final ProgressBar getProgressBar() {
                return this.progressBar;
            }
        }

        public EpisodePagerAdapter() {
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Player player = holder.getPlayerView().getPlayer();
            if (player != null) {
                player.release();
                DramaPlayerActivity.this.players.values().remove(player);
            }
            super.onViewRecycled(holder);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            // `attachToRoot` is false because RecyclerView adds the view to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drama_episode_player, parent, false);
            Intrinsics.checkNotNull(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            final DramaEpisode episode = DramaPlayerActivity.this.episodes.get(position);
            String link = episode.getLink();
            // An episode with no link, or one flagged as requiring premium, gets no player: both
            // spinner and video view are hidden and a toast names the episode. Because nothing
            // enters `players`, page selection finds no player for it. The toast appears whenever
            // the page is bound, not only when it is selected.
            if (link == null || link.length() == 0 || episode.getRequiresPremium()) {
                holder.getProgressBar().setVisibility(View.GONE);
                Toast.makeText(DramaPlayerActivity.this, "Episode " + episode.getEpisodeNumber() + " requires premium subscription", Toast.LENGTH_SHORT).show();
                holder.getPlayerView().setVisibility(View.GONE);
                return;
            }

            // Visibility is restored here because a recycled holder may have been hidden by the
            // blocked branch above.
            holder.getPlayerView().setVisibility(View.VISIBLE);
            final ExoPlayer player = new ExoPlayer.Builder(DramaPlayerActivity.this).build();
            StyledPlayerView playerView = holder.getPlayerView();
            playerView.setPlayer(player);
            // Keyed by adapter position so the page callback and `onPause` can reach this player.
            DramaPlayerActivity.this.players.put(Integer.valueOf(position), player);

            // Build the media item for the decrypted episode link
            Uri uri = Uri.parse(ApiService.INSTANCE.decryptLink(episode.getLink()));
            // `prepare` begins loading right away even for pages that are not current; such pages
            // only buffer until `setPlayWhenReady(true)` is called.
            player.setMediaItem(MediaItem.fromUri(uri));
            player.prepare();
            holder.getProgressBar().setVisibility(View.VISIBLE);

            // Of all these callbacks, only `onPlaybackStateChanged` has a body; every other one is
            // left empty.
            player.addListener(new Player.Listener() {
                public void onAudioAttributesChanged(AudioAttributes audioSettings) {
                }

                public void onAudioSessionIdChanged(int audioSessionId) {
                }

                @Override
                public void onAvailableCommandsChanged(Player.Commands commands) {
                }

                @Override
                public void onCues(CueGroup cues) {
                }

                @Override
                @Deprecated
                public void onCues(List list) {
                }

                public void onDeviceInfoChanged(DeviceInfo deviceDetails) {
                }

                public void onDeviceVolumeChanged(int volume, boolean muted) {
                }

                @Override
                public void onEvents(Player basicPlayer, Player.Events events) {
                }

                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                }

                @Override
                @Deprecated
                public void onLoadingChanged(boolean isLoading) {
                }

                public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPosition) {
                }

                @Override
                public void onMediaItemTransition(MediaItem mediaEntry, int reason) {
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaInfo) {
                }

                @Override
                public void onMetadata(Metadata metadata) {
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters speedParams) {
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int reason) {
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                }

                @Override
                public void onPlayerErrorChanged(PlaybackException error) {
                }

                @Override
                @Deprecated
                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                }

                public void onPlaylistMetadataChanged(MediaMetadata mediaInfo) {
                }

                @Override
                @Deprecated
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                }

                @Override
                public void onRenderedFirstFrame() {
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                }

                public void onSeekBackIncrementChanged(long increment) {
                }

                public void onSeekForwardIncrementChanged(long increment) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean enabled) {
                }

                @Override
                public void onSkipSilenceEnabledChanged(boolean enabled) {
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                }

                @Override
                public void onTrackSelectionParametersChanged(TrackSelectionParameters settings) {
                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoDimensions) {
                }

                public void onVolumeChanged(float volume) {
                }

                // Once an episode ends, the pager moves on to the next one
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // Buffering shows the spinner and returns early so none of the checks below
                    // run.
                    if (playbackState == Player.STATE_BUFFERING) {
                        holder.getProgressBar().setVisibility(View.VISIBLE);
                        return;
                    }
                    if (playbackState == Player.STATE_READY) {
                        holder.getProgressBar().setVisibility(View.GONE);
                    } else {
                        // Idle states and the end of the last episode both stop here. With 10
                        // episodes, page 9 ending gives 9 >= 9, so the pager stays put; page 4
                        // ending moves to page 5, and the resulting `onPageSelected` pauses player
                        // 4 and starts player 5.
                        if (playbackState != Player.STATE_ENDED || position >= DramaPlayerActivity.this.episodes.size() - 1) {
                            return;
                        }
                        ViewPager2 pager = DramaPlayerActivity.this.viewPager;
                        if (pager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                            throw null;
                        }
                        pager.setCurrentItem(position + 1, true);
                    }
                }
            });

            // Only the current page autoplays; other bound pages stay prepared and paused until
            // selected.
            if (position == DramaPlayerActivity.this.currentEpisodeIndex) {
                player.setPlayWhenReady(true);
            }
        }

        @Override
        public int getItemCount() {
            return DramaPlayerActivity.this.episodes.size();
        }
    }

    /**
     * Fills the episode panel with one row per episode and marks the row of the page now showing.
     */
    public final class EpisodeListAdapter extends RecyclerView.Adapter<EpisodeListAdapter.ViewHolder> {

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivPlaying;
            private final TextView tvEpisodeNum;
            private final TextView tvEpisodeTitle;
            private final TextView tvProBadge;

            public ViewHolder(View view) {
                super(view);
                Intrinsics.checkNotNullParameter(view, "view");
                View viewFindViewById = view.findViewById(R.id.tvEpisodeNum);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
                this.tvEpisodeNum = (TextView) viewFindViewById;
                View viewFindViewById2 = view.findViewById(R.id.tvEpisodeTitle);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
                this.tvEpisodeTitle = (TextView) viewFindViewById2;
                View viewFindViewById3 = view.findViewById(R.id.tvProBadge);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
                this.tvProBadge = (TextView) viewFindViewById3;
                View viewFindViewById4 = view.findViewById(R.id.ivPlaying);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
                this.ivPlaying = (ImageView) viewFindViewById4;
            }

            public final TextView getTvEpisodeNum() {
                return this.tvEpisodeNum;
            }

            public final TextView getTvEpisodeTitle() {
                return this.tvEpisodeTitle;
            }

            public final TextView getTvProBadge() {
                return this.tvProBadge;
            }

            public final ImageView getIvPlaying() {
                return this.ivPlaying;
            }
        }

        public EpisodeListAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drama_episode, parent, false);
            Intrinsics.checkNotNull(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            DramaEpisode episode = DramaPlayerActivity.this.episodes.get(position);
            // Rows show the episode's own number, while the header counts from the zero-based
            // index plus one, so the two come from different values.
            holder.getTvEpisodeNum().setText(String.valueOf(episode.getEpisodeNumber()));
            holder.getTvEpisodeTitle().setText("Episode " + episode.getEpisodeNumber());
            // The badge follows `isPro`, which is a separate flag from `getRequiresPremium`, the
            // one that blocks playback in the pager.
            holder.getTvProBadge().setVisibility(episode.isPro() ? View.VISIBLE : View.GONE);
            // The playing marker is decided only at bind time; `showEpisodeList` rebinds every row
            // so the marker follows the current page.
            holder.getIvPlaying().setVisibility(position == DramaPlayerActivity.this.currentEpisodeIndex ? View.VISIBLE : View.GONE);

            final DramaPlayerActivity dramaPlayerActivity = DramaPlayerActivity.this;
            holder.itemView.setOnClickListener(new View.OnClickListener() { 
                @Override 
                public final void onClick(View view) {
                    DramaPlayerActivity dramaPlayerActivity2 = dramaPlayerActivity;
                    Intrinsics.checkNotNullParameter(dramaPlayerActivity2, "this$0");
                    // Tapping a row only moves the pager; the player swap and header update come
                    // from the page-change callback.
                    dramaPlayerActivity2.goToEpisode(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return DramaPlayerActivity.this.episodes.size();
        }
    }

    /**
     * Each of the four clickable views gets a listener built from this activity and a different
     * integer code; every view is null-checked first, so this must run after `initViews`.
     */
    private void setupClickListeners() {
        ImageButton backButton = this.btnBack;
        if (backButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        backButton.setOnClickListener(new ClickActionListener(this, 0));
        ImageButton episodeListButton = this.btnEpisodeList;
        if (episodeListButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnEpisodeList");
            throw null;
        }
        episodeListButton.setOnClickListener(new ClickActionListener(this, 1));
        ImageButton closeListButton = this.btnCloseList;
        if (closeListButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCloseList");
            throw null;
        }
        closeListButton.setOnClickListener(new ClickActionListener(this, 2));
        View view = this.scrim;
        if (view != null) {
            view.setOnClickListener(new ClickActionListener(this, 3));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scrim");
            throw null;
        }
    }

    /**
     * Shows the panel and then rebinds all rows so the playing marker matches
     * `currentEpisodeIndex`. The `instanceof` check skips the refresh if the list holds some other
     * adapter.
     */
    private void showEpisodeList() {
        CoordinatorLayout coordinatorLayout = this.episodeListContainer;
        if (coordinatorLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("episodeListContainer");
            throw null;
        }
        coordinatorLayout.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = this.rvEpisodes;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvEpisodes");
            throw null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        EpisodeListAdapter episodeListAdapter = adapter instanceof EpisodeListAdapter ? (EpisodeListAdapter) adapter : null;
        if (episodeListAdapter != null) {
            episodeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the panel; the rows are not rebound until the panel next opens.
     */
    private void hideEpisodeList() {
        CoordinatorLayout coordinatorLayout = this.episodeListContainer;
        if (coordinatorLayout != null) {
            coordinatorLayout.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("episodeListContainer");
            throw null;
        }
    }

    /**
     * Builds the header from the zero-based index: index 0 of 12 episodes reads "Episode 1 of 12".
     * An empty list gives "Episode 1 of 0".
     */
    private void updateEpisodeInfo() {
        TextView textView = this.tvEpisodeNumber;
        if (textView != null) {
            textView.setText("Episode " + (this.currentEpisodeIndex + 1) + " of " + this.episodes.size());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvEpisodeNumber");
            throw null;
        }
    }

    /**
     * The panel closes first so the animated page change is visible, and the page callback then
     * switches playback.
     */
    private void goToEpisode(int position) {
        hideEpisodeList();
        ViewPager2 viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setCurrentItem(position, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Iterator<ExoPlayer> it = this.players.values().iterator();
        while (it.hasNext()) {
            it.next().setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator<ExoPlayer> it = this.players.values().iterator();
        while (it.hasNext()) {
            it.next().release();
        }
        this.players.clear();
    }
}
