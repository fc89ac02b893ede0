/*
 * Shows one series passed in as a JSON string, with its details, a tab per season and that
 * season's episodes, and starts playback when an episode is tapped. onCreate finds the views,
 * parses and binds the series, then wires the back button. The parsed series and
 * currentSeasonIndex are shared state: tab selection updates the index, and both play paths read
 * it to build the "S…E…" title. A tap plays the only server directly, or offers a bottom sheet of
 * servers when there are several.
 */
package com.beltaria.burmesetv.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.load
import com.example.playerlib.PlayerLib
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.models.Episode
import com.beltaria.burmesetv.models.EpisodeServer
import com.beltaria.burmesetv.models.Season
import com.beltaria.burmesetv.models.Series
import com.beltaria.burmesetv.models.Server

class SeriesDetailActivity : AppCompatActivity() {


    private lateinit var ivBackdrop: ImageView
    private lateinit var ivPoster: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvMeta: TextView
    private lateinit var tvGenres: TextView
    private lateinit var tvOverview: TextView
    private lateinit var tabSeasons: TabLayout
    private lateinit var rvEpisodes: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var btnBack: ImageButton

    private lateinit var episodeAdapter: EpisodeAdapter
    /**
     * Null until loadSeriesData parses the intent extra; every later reader uses safe calls on it.
     */
    private var series: Series? = null
    /**
     * Follows the selected season tab and starts at 0, which matches the first season loaded on
     * start.
     */
    private var currentSeasonIndex = 0

    companion object {
        /**
         * Intent extra key whose value must be the series serialized as a JSON string, not a
         * Parcelable.
         */
        const val EXTRA_SERIES = "extra_series"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_detail)

        // Must run first, because binding writes to these views and submits episodes to the
        // adapter created here.
        initViews()
        loadSeriesData()
        setupClickListeners()
    }

    private fun initViews() {
        ivBackdrop = findViewById(R.id.ivBackdrop)
        ivPoster = findViewById(R.id.ivPoster)
        tvTitle = findViewById(R.id.tvTitle)
        tvMeta = findViewById(R.id.tvMeta)
        tvGenres = findViewById(R.id.tvGenres)
        tvOverview = findViewById(R.id.tvOverview)
        tabSeasons = findViewById(R.id.tabSeasons)
        rvEpisodes = findViewById(R.id.rvEpisodes)
        tvEmpty = findViewById(R.id.tvEmpty)
        btnBack = findViewById(R.id.btnBack)

        // Setup RecyclerView
        episodeAdapter = EpisodeAdapter { episode ->
            onEpisodeClick(episode)
        }

        rvEpisodes.layoutManager = LinearLayoutManager(this)
        rvEpisodes.adapter = episodeAdapter
    }

    /**
     * Parses the extra with Gson into series and binds it. A missing extra shows a toast and
     * finishes, though onCreate still goes on to wire the back button.
     */
    private fun loadSeriesData() {
        // Get series from intent (passed as JSON string)
        val seriesJson = intent.getStringExtra(EXTRA_SERIES)
        if (seriesJson != null) {
            series = Gson().fromJson(seriesJson, Series::class.java)

            bindSeriesData()
        } else {
            Toast.makeText(this, "Error loading series", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun bindSeriesData() {
        val seriesData = series ?: return

        // Title
        tvTitle.text = seriesData.name

        // Meta (Seasons · Episodes · Rating)
        val metaParts = mutableListOf<String>()
        // Each part is added only when its value is non-null. For example 3 seasons, 24 episodes
        // and rating 8.1 give "3 Seasons • 24 Episodes • ⭐ 8.1", and an empty string when all
        // three are null.
        seriesData.numberOfSeasons?.let { metaParts.add("$it Seasons") }
        seriesData.numberOfEpisodes?.let { metaParts.add("$it Episodes") }
        seriesData.rating?.let { metaParts.add("\u2b50 $it") }
        tvMeta.text = metaParts.joinToString(" \u2022 ")

        // Genres
        val genres = seriesData.genres
        tvGenres.text = genres?.joinToString(" \u2022 ") ?: ""
        // The row is hidden when genres is null or empty, so no blank line takes space.
        tvGenres.visibility = if (!genres.isNullOrEmpty()) View.VISIBLE else View.GONE


        // Overview
        if (!seriesData.overview.isNullOrEmpty()) {
            tvOverview.text = seriesData.overview
            tvOverview.visibility = View.VISIBLE
        } else {
            tvOverview.text = "No description available"
            tvOverview.visibility = View.VISIBLE
        }

        // Backdrop image
        if (!seriesData.backdropPath.isNullOrEmpty()) {
            ivBackdrop.load(seriesData.backdropPath) {
                crossfade(true)
            }
        } else if (!seriesData.posterPath.isNullOrEmpty()) {
            ivBackdrop.load(seriesData.posterPath) {
                crossfade(true)
            }
        }

        // Poster image
        if (!seriesData.posterPath.isNullOrEmpty()) {
            ivPoster.load(seriesData.posterPath) {
                crossfade(true)
                placeholder(R.drawable.ic_video_placeholder)
            }
        }

        // Setup season tabs and episodes
        setupSeasonTabs(seriesData.seasons)
    }

    /**
     * With no seasons it shows the empty message and returns before any tab or listener is
     * created.
     */
    private fun setupSeasonTabs(seasons: List<Season>) {
        if (seasons.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No seasons available"
            return
        }

        tabSeasons.removeAllTabs()

        seasons.forEach { season ->
            val tab = tabSeasons.newTab()
            // An unnamed season is labelled from its number, e.g. "Season 2".
            val seasonName = season.name ?: "Season ${season.seasonNumber}"
            tab.text = seasonName
            tabSeasons.addTab(tab)
        }

        // Attached only after every tab exists, so adding tabs cannot start episode loads. The
        // first season is loaded explicitly at the end.
        tabSeasons.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val position = tab.position
                    currentSeasonIndex = position
                    loadEpisodesForSeason(position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        if (seasons.isNotEmpty()) {
            loadEpisodesForSeason(0)
        }
    }

    /**
     * An index past the end of the season list is ignored. An empty season hides the list and
     * shows the message, so the two views never show together.
     */
    private fun loadEpisodesForSeason(seasonIndex: Int) {
        val seasons = series?.seasons ?: return
        if (seasonIndex >= seasons.size) return

        val season = seasons[seasonIndex]
        val episodes = season.episodes

        if (episodes.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No episodes in this season"
            rvEpisodes.visibility = View.GONE
        } else {
            tvEmpty.visibility = View.GONE
            rvEpisodes.visibility = View.VISIBLE
            episodeAdapter.submitList(episodes)
        }
    }

    /**
     * Chooses the play path by server count: none gives a toast, exactly one plays at once, and
     * two or more open the selection sheet.
     */
    private fun onEpisodeClick(episode: Episode) {
        val servers = episode.servers

        if (servers.isEmpty()) {
            Toast.makeText(this, "No servers available", Toast.LENGTH_SHORT).show()
            return
        }

        if (servers.size == 1) {
            // Only one server, play directly
            playEpisodeServer(servers.first(), episode)
        } else {
            // Multiple servers, show selection dialog
            showServerSelectionDialog(servers, episode)
        }
    }

    private fun showServerSelectionDialog(servers: List<EpisodeServer>, episode: Episode) {
        // Only servers with a non-empty watch link are offered. If none remain, the user gets the
        // subscribe toast instead of a sheet.
        val availableServers = servers.filter { !it.watchLink.isNullOrEmpty() }

        if (availableServers.isEmpty()) {
            Toast.makeText(this, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        // Convert to Server objects for ServerBottomSheet
        val serverList = availableServers.map { episodeServer ->
            Server(
                buildString {
                    // The label joins the optional parts, e.g. name "Server A", quality "720p" and
                    // size "500MB" give "Server A - 720p (500MB)".
                    append(episodeServer.name)
                    episodeServer.quality?.let { append(" - $it") }
                    episodeServer.size?.let { append(" ($it)") }
                },
                ApiService.decryptLink(episodeServer.watchLink ?: ""),
                null,
                null,
                null,
                "hls",
                0
            )
        }

        // Falls back to season 1 when the index has no season or the season has no number. Season
        // 2, episode 5 gives a title like "Name - S2E5".
        val seasonNumber = series?.seasons?.getOrNull(currentSeasonIndex)?.seasonNumber ?: 1
        ServerBottomSheet(serverList) { server ->
            PlayerLib.playVideo(
                context = this,
                streamUrl = server.streamUrl!!,
                keyId = "",
                keyValue = "",
                title = "${series?.name} - S${seasonNumber}E${episode.episodeNumber}"
            )
        }.show(supportFragmentManager, ServerBottomSheet.TAG)
    }

    /**
     * The single-server path, with the same empty-link check and the same title format as the
     * sheet path.
     */
    private fun playEpisodeServer(server: EpisodeServer, episode: Episode) {
        if (server.watchLink.isNullOrEmpty()) {
            Toast.makeText(this, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        // The stored watch link is passed through ApiService.decryptLink before it is handed to
        // the player.
        val streamUrl = ApiService.decryptLink(server.watchLink)

        PlayerLib.playVideo(
            context = this,
            streamUrl = streamUrl,
            keyId = "",
            keyValue = "",
            title = "${series?.name} - S${
                series?.seasons?.getOrNull(currentSeasonIndex)?.seasonNumber ?: 1
            }E${episode.episodeNumber}"
        )
    }


    private fun setupClickListeners() {
        btnBack.setOnClickListener {
            finish()
        }
    }


    /**
     * Episode Adapter
     */
    inner class EpisodeAdapter(
        val onEpisodeClick: (Episode) -> Unit
    ) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

        private var episodes: List<Episode> = emptyList()

        fun submitList(newEpisodes: List<Episode>) {
            this.episodes = newEpisodes
            // The whole list is replaced, so every visible row is rebound rather than only the
            // rows that changed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val episode = episodes[position]

            holder.tvEpisodeNumber.text = "Episode ${episode.episodeNumber}"
            // Without a name, the title repeats the number label, e.g. "Episode 4".
            holder.tvEpisodeName.text = episode.name ?: "Episode ${episode.episodeNumber}"

            // Meta (Runtime · Rating)
            val metaParts = mutableListOf<String>()
            episode.runtime?.let { metaParts.add("$it min") }
            episode.rating?.let { metaParts.add("\u2b50 $it") }
            holder.tvEpisodeMeta.text = metaParts.joinToString(" \u2022 ")

            // Thumbnail
            if (!episode.stillPath.isNullOrEmpty()) {
                holder.ivThumbnail.load(episode.stillPath) {
                    crossfade(true)
                    placeholder(R.drawable.ic_video_placeholder)
                }
            } else {
                // Clearing first stops a recycled row from showing the previous episode's image.
                // If the series has no poster either, the thumbnail stays blank.
                holder.ivThumbnail.setImageDrawable(null)
                series?.posterPath?.let { posterPath ->
                    holder.ivThumbnail.load(posterPath) {
                        crossfade(true)
                        placeholder(R.drawable.ic_video_placeholder)
                    }
                }
            }

            // Set again on every bind, so a recycled holder always plays the episode it currently
            // shows.
            holder.itemView.setOnClickListener {
                onEpisodeClick(episode)
            }
        }

        override fun getItemCount() = episodes.size

        /**
         * Looks up the row's views once when it is inflated, so binding does not search the layout
         * again.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivThumbnail: ImageView =
                view.findViewById(R.id.ivThumbnail)
            val tvEpisodeNumber: TextView =
                view.findViewById(R.id.tvEpisodeNumber)
            val tvEpisodeName: TextView =
                view.findViewById(R.id.tvEpisodeName)
            val tvEpisodeMeta: TextView =
                view.findViewById(R.id.tvEpisodeMeta)
        }
    }
}
