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

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import audio.AudioSettings;

import checks.StateChecks;

import collect.FixedList;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.api.ApiService;
import com.beltaria.burmesetv.models.Drama;
import com.beltaria.burmesetv.models.DramaEpisode;

import compat.CompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.JsonConverter;

import lists.EmptyLists;

import media.BasicPlayer;
import media.ClipSettings;
import media.ClipSettingsBuilder;
import media.CommandSet;
import media.DeviceDetails;
import media.DrmSettings;
import media.DrmSettingsBuilder;
import media.EventSet;
import media.LiveSettings;
import media.LocalSource;
import media.MediaEntry;
import media.MediaInfo;
import media.MediaTimeline;
import media.PlaybackError;
import media.PlayerBuilder;
import media.PlayerEventListener;
import media.PositionDetails;
import media.RequestInfo;
import media.SpeedParams;
import media.StreamPlayer;
import media.StreamPlayerImpl;
import media.TrackGroups;

import metadata.MetadataEntries;

import pager.PageChangeCallback;

import runtime.Checks;
import runtime.ConstructorMarker;

import text.CueSet;

import tracks.TrackSelectionSettings;

import video.VideoDimensions;

public final class DramaPlayerActivity extends CompatActivity {
    public static final String EXTRA_DRAMA = "extra_drama";
    public static final String EXTRA_START_INDEX = "extra_start_index";
    public static final Companion Companion = new Companion(null);
    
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
    List<DramaEpisode> episodes = EmptyLists.EMPTY;
    private int currentEpisodeIndex = 0;
    private Map<Integer, StreamPlayer> players = new LinkedHashMap<>();
    
    public static final void onScrimClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.hideEpisodeList();
    }

    public static final void onBackButtonClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.finish();
    }

    public static final void onCloseListButtonClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.hideEpisodeList();
    }

    public static final void onEpisodeButtonClick(DramaPlayerActivity dramaPlayerActivity, View view) {
        dramaPlayerActivity.showEpisodeList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_player);
        initViews();
        loadDramaData();
        setupClickListeners();
    }
    
    private void initViews() {
        View viewFindViewById = findViewById(R.id.viewPager);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById);
        this.viewPager = (ViewPager2) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.tvTitle);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById2);
        this.tvTitle = (TextView) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.tvEpisodeNumber);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById3);
        this.tvEpisodeNumber = (TextView) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.btnBack);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById4);
        this.btnBack = (ImageButton) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.btnEpisodeList);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById5);
        this.btnEpisodeList = (ImageButton) viewFindViewById5;
        View viewFindViewById6 = findViewById(R.id.episodeListContainer);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById6);
        this.episodeListContainer = (CoordinatorLayout) viewFindViewById6;
        View viewFindViewById7 = findViewById(R.id.rvEpisodes);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById7);
        this.rvEpisodes = (RecyclerView) viewFindViewById7;
        View viewFindViewById8 = findViewById(R.id.btnCloseList);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById8);
        this.btnCloseList = (ImageButton) viewFindViewById8;
        View viewFindViewById9 = findViewById(R.id.scrim);
        Checks.checkNotNullValue("findViewById(...)", viewFindViewById9);
        this.scrim = viewFindViewById9;
    }
    
    private void loadDramaData() {
        List<DramaEpisode> episodes;
        String stringExtra = getIntent().getStringExtra(EXTRA_DRAMA);
        int intExtra = getIntent().getIntExtra(EXTRA_START_INDEX, 0);
        if (stringExtra == null) {
            Toast.makeText(this, "Error loading drama", 0).show();
            finish();
            return;
        }
        this.drama = (Drama) new JsonConverter().fromJson(stringExtra, Drama.class);
        Drama drama = this.drama;
        if (drama == null || (episodes = drama.getEpisodes()) == null) {
            episodes = EmptyLists.EMPTY;
        }
        this.episodes = episodes;
        this.currentEpisodeIndex = intExtra;
        TextView textView = this.tvTitle;
        if (textView == null) {
            Checks.throwUninitialized("tvTitle");
            throw null;
        }
        Drama drama2 = this.drama;
        String title = drama2 != null ? drama2.getTitle() : null;
        if (title == null) {
            title = "Drama";
        }
        textView.setText(title);
        setupViewPager();
        setupEpisodeList();
        updateEpisodeInfo();
    }
    
    private void setupViewPager() {
        ViewPager2 viewPager = this.viewPager;
        if (viewPager == null) {
            Checks.throwUninitialized("viewPager");
            throw null;
        }
        viewPager.setAdapter(new EpisodePagerAdapter());
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            Checks.throwUninitialized("viewPager");
            throw null;
        }
        viewPager2.b(this.currentEpisodeIndex, false);
        ViewPager2 viewPager3 = this.viewPager;
        if (viewPager3 == null) {
            Checks.throwUninitialized("viewPager");
            throw null;
        }
        // Pause the player of the page being left and start the one of the selected page
        PageChangeCallback pageChangeCallback = new PageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                StreamPlayer previousPlayer = DramaPlayerActivity.this.players.get(Integer.valueOf(DramaPlayerActivity.this.currentEpisodeIndex));
                if (previousPlayer != null) {
                    ((StreamPlayerImpl) previousPlayer).setPlaying(false);
                }
                DramaPlayerActivity.this.currentEpisodeIndex = position;
                DramaPlayerActivity.this.updateEpisodeInfo();
                StreamPlayer selectedPlayer = DramaPlayerActivity.this.players.get(Integer.valueOf(position));
                if (selectedPlayer != null) {
                    ((StreamPlayerImpl) selectedPlayer).setPlaying(true);
                }
            }
        };
        ((ArrayList) viewPager3.m.b).add(pageChangeCallback);
    }
    
    private void setupEpisodeList() {
        RecyclerView recyclerView = this.rvEpisodes;
        if (recyclerView == null) {
            Checks.throwUninitialized("rvEpisodes");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        RecyclerView recyclerView2 = this.rvEpisodes;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(new EpisodeListAdapter());
        } else {
            Checks.throwUninitialized("rvEpisodes");
            throw null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public final class EpisodePagerAdapter extends RecyclerView.Adapter<EpisodePagerAdapter.ViewHolder> {

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final StyledPlayerView playerView;
            private final ProgressBar progressBar;

            public ViewHolder(View view) {
                super(view);
                Checks.checkNotNullParameter("view", view);
                View viewFindViewById = view.findViewById(R.id.playerView);
                Checks.checkNotNullValue("findViewById(...)", viewFindViewById);
                this.playerView = (StyledPlayerView) viewFindViewById;
                View viewFindViewById2 = view.findViewById(R.id.progressBar);
                Checks.checkNotNullValue("findViewById(...)", viewFindViewById2);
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
            Checks.checkNotNullParameter("holder", holder);
            BasicPlayer player = holder.getPlayerView().getPlayer();
            if (player != null) {
                ((StreamPlayerImpl) player).release();
            }
            super.onViewRecycled(holder);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Checks.checkNotNullParameter("parent", parent);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drama_episode_player, parent, false);
            Checks.checkNotNull(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Checks.checkNotNullParameter("holder", holder);
            final DramaEpisode episode = DramaPlayerActivity.this.episodes.get(position);
            String link = episode.getLink();
            if (link == null || link.length() == 0 || episode.getRequiresPremium()) {
                holder.getProgressBar().setVisibility(8);
                Toast.makeText(DramaPlayerActivity.this, "Episode " + episode.getEpisodeNumber() + " requires premium subscription", 0).show();
                holder.getPlayerView().setVisibility(8);
                return;
            }

            holder.getPlayerView().setVisibility(0);
            PlayerBuilder builder = new PlayerBuilder(DramaPlayerActivity.this);
            StateChecks.checkState(!builder.built);
            builder.built = true;
            final StreamPlayerImpl player = new StreamPlayerImpl(builder);
            StyledPlayerView playerView = holder.getPlayerView();
            final DramaPlayerActivity dramaPlayerActivity = DramaPlayerActivity.this;
            playerView.setPlayer(player);
            dramaPlayerActivity.players.put(Integer.valueOf(position), player);

            // Build the media item for the decrypted episode link
            Uri uri = Uri.parse(ApiService.INSTANCE.decryptLink(episode.getLink()));
            ClipSettingsBuilder clipBuilder = new ClipSettingsBuilder();
            DrmSettingsBuilder drmBuilder = new DrmSettingsBuilder();
            List streamKeys = Collections.emptyList();
            FixedList subtitles = FixedList.DEFAULT;
            RequestInfo requestInfo = RequestInfo.DEFAULT;
            StateChecks.checkState(drmBuilder.licenseUri == null || drmBuilder.schemeId != null);
            LocalSource localSource = uri != null
                    ? new LocalSource(uri, null, drmBuilder.schemeId != null ? new DrmSettings(drmBuilder) : null, null, streamKeys, null, subtitles, null)
                    : null;
            player.setMediaItem(new MediaEntry("", new ClipSettings(clipBuilder), localSource,
                    new LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                            -3.4028235E38F), MediaInfo.DEFAULT, requestInfo));
            player.prepare();
            holder.getProgressBar().setVisibility(0);

            player.listeners.add(new PlayerEventListener() {
                public void onAudioAttributesChanged(AudioSettings audioSettings) {
                }

                public void onAudioSessionIdChanged(int audioSessionId) {
                }

                @Override
                public void onAvailableCommandsChanged(CommandSet commands) {
                }

                @Override
                public void onCues(CueSet cues) {
                }

                @Override
                @Deprecated
                public void onCues(List list) {
                }

                public void onDeviceInfoChanged(DeviceDetails deviceDetails) {
                }

                public void onDeviceVolumeChanged(int volume, boolean muted) {
                }

                @Override
                public void onEvents(BasicPlayer basicPlayer, EventSet events) {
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
                public void onMediaItemTransition(MediaEntry mediaEntry, int reason) {
                }

                @Override
                public void onMediaMetadataChanged(MediaInfo mediaInfo) {
                }

                @Override
                public void onMetadata(MetadataEntries metadata) {
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                }

                @Override
                public void onPlaybackParametersChanged(SpeedParams speedParams) {
                }

                @Override
                public void onPlaybackSuppressionReasonChanged(int reason) {
                }

                @Override
                public void onPlayerError(PlaybackError error) {
                }

                @Override
                public void onPlayerErrorChanged(PlaybackError error) {
                }

                @Override
                @Deprecated
                public void onPlayerStateChanged(boolean playWhenReady, int state) {
                }

                public void onPlaylistMetadataChanged(MediaInfo mediaInfo) {
                }

                @Override
                @Deprecated
                public void onPositionDiscontinuity(int reason) {
                }

                @Override
                public void onPositionDiscontinuity(PositionDetails oldPosition, PositionDetails newPosition, int reason) {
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
                public void onTimelineChanged(MediaTimeline timeline, int reason) {
                }

                @Override
                public void onTrackSelectionParametersChanged(TrackSelectionSettings settings) {
                }

                @Override
                public void onTracksChanged(TrackGroups tracks) {
                }

                @Override
                public void onVideoSizeChanged(VideoDimensions videoDimensions) {
                }

                public void onVolumeChanged(float volume) {
                }

                // 2 = buffering, 3 = ready, 4 = ended (moves on to the next episode)
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == 2) {
                        holder.getProgressBar().setVisibility(0);
                        return;
                    }
                    if (playbackState == 3) {
                        holder.getProgressBar().setVisibility(8);
                    } else {
                        if (playbackState != 4 || position >= DramaPlayerActivity.this.episodes.size() - 1) {
                            return;
                        }
                        ViewPager2 pager = DramaPlayerActivity.this.viewPager;
                        if (pager == null) {
                            Checks.throwUninitialized("viewPager");
                            throw null;
                        }
                        pager.b(position + 1, true);
                    }
                }
            });

            if (position == DramaPlayerActivity.this.currentEpisodeIndex) {
                player.setPlaying(true);
            }
        }

        @Override
        public int getItemCount() {
            return DramaPlayerActivity.this.episodes.size();
        }
    }

    public final class EpisodeListAdapter extends RecyclerView.Adapter<EpisodeListAdapter.ViewHolder> {

        public final class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivPlaying;
            private final TextView tvEpisodeNum;
            private final TextView tvEpisodeTitle;
            private final TextView tvProBadge;

            public ViewHolder(View view) {
                super(view);
                Checks.checkNotNullParameter("view", view);
                View viewFindViewById = view.findViewById(R.id.tvEpisodeNum);
                Checks.checkNotNullValue("findViewById(...)", viewFindViewById);
                this.tvEpisodeNum = (TextView) viewFindViewById;
                View viewFindViewById2 = view.findViewById(R.id.tvEpisodeTitle);
                Checks.checkNotNullValue("findViewById(...)", viewFindViewById2);
                this.tvEpisodeTitle = (TextView) viewFindViewById2;
                View viewFindViewById3 = view.findViewById(R.id.tvProBadge);
                Checks.checkNotNullValue("findViewById(...)", viewFindViewById3);
                this.tvProBadge = (TextView) viewFindViewById3;
                View viewFindViewById4 = view.findViewById(R.id.ivPlaying);
                Checks.checkNotNullValue("findViewById(...)", viewFindViewById4);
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
            Checks.checkNotNullParameter("parent", parent);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drama_episode, parent, false);
            Checks.checkNotNull(view);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Checks.checkNotNullParameter("holder", holder);
            DramaEpisode episode = DramaPlayerActivity.this.episodes.get(position);
            holder.getTvEpisodeNum().setText(String.valueOf(episode.getEpisodeNumber()));
            holder.getTvEpisodeTitle().setText("Episode " + episode.getEpisodeNumber());
            holder.getTvProBadge().setVisibility(episode.isPro() ? 0 : 8);
            holder.getIvPlaying().setVisibility(position == DramaPlayerActivity.this.currentEpisodeIndex ? 0 : 8);

            final DramaPlayerActivity dramaPlayerActivity = DramaPlayerActivity.this;
            holder.itemView.setOnClickListener(new View.OnClickListener() { 
                @Override 
                public final void onClick(View view) {
                    DramaPlayerActivity dramaPlayerActivity2 = dramaPlayerActivity;
                    Checks.checkNotNullParameter("this$0", dramaPlayerActivity2);
                    dramaPlayerActivity2.goToEpisode(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return DramaPlayerActivity.this.episodes.size();
        }
    }

    private void setupClickListeners() {
        ImageButton imageButton = this.btnBack;
        if (imageButton == null) {
            Checks.throwUninitialized("btnBack");
            throw null;
        }
        imageButton.setOnClickListener(new ClickActionListener(this, 0));
        ImageButton imageButton2 = this.btnEpisodeList;
        if (imageButton2 == null) {
            Checks.throwUninitialized("btnEpisodeList");
            throw null;
        }
        imageButton2.setOnClickListener(new ClickActionListener(this, 1));
        ImageButton imageButton3 = this.btnCloseList;
        if (imageButton3 == null) {
            Checks.throwUninitialized("btnCloseList");
            throw null;
        }
        imageButton3.setOnClickListener(new ClickActionListener(this, 2));
        View view = this.scrim;
        if (view != null) {
            view.setOnClickListener(new ClickActionListener(this, 3));
        } else {
            Checks.throwUninitialized("scrim");
            throw null;
        }
    }

    private void showEpisodeList() {
        CoordinatorLayout coordinatorLayout = this.episodeListContainer;
        if (coordinatorLayout == null) {
            Checks.throwUninitialized("episodeListContainer");
            throw null;
        }
        coordinatorLayout.setVisibility(0);
        RecyclerView recyclerView = this.rvEpisodes;
        if (recyclerView == null) {
            Checks.throwUninitialized("rvEpisodes");
            throw null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        EpisodeListAdapter episodeListAdapter = adapter instanceof EpisodeListAdapter ? (EpisodeListAdapter) adapter : null;
        if (episodeListAdapter != null) {
            episodeListAdapter.notifyDataSetChanged();
        }
    }

    private void hideEpisodeList() {
        CoordinatorLayout coordinatorLayout = this.episodeListContainer;
        if (coordinatorLayout != null) {
            coordinatorLayout.setVisibility(8);
        } else {
            Checks.throwUninitialized("episodeListContainer");
            throw null;
        }
    }

    private void updateEpisodeInfo() {
        TextView textView = this.tvEpisodeNumber;
        if (textView != null) {
            textView.setText("Episode " + (this.currentEpisodeIndex + 1) + " of " + this.episodes.size());
        } else {
            Checks.throwUninitialized("tvEpisodeNumber");
            throw null;
        }
    }

    private void goToEpisode(int position) {
        hideEpisodeList();
        ViewPager2 viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.b(position, true);
        } else {
            Checks.throwUninitialized("viewPager");
            throw null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Iterator<StreamPlayer> it = this.players.values().iterator();
        while (it.hasNext()) {
            ((StreamPlayerImpl) it.next()).setPlaying(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator<StreamPlayer> it = this.players.values().iterator();
        while (it.hasNext()) {
            ((StreamPlayerImpl) it.next()).release();
        }
        this.players.clear();
    }
}
