/*
 * Shows one movie passed in as a JSON string extra: Gson decodes it into a Movie, its fields fill
 * the views, and its servers feed both an inline list and the play button. onCreate finds the
 * views before binding, because binding writes to the lateinit view fields. A list row tap goes
 * through playServer, which decrypts that server's link at tap time. The play button plays a lone
 * server directly; with several servers, it decrypts every playable link up front and offers them
 * in a ServerBottomSheet, whose choice goes straight to PlayerLib.
 */
package com.beltaria.burmesetv.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.load
import com.example.playerlib.PlayerLib
import com.google.gson.Gson
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.models.Movie
import com.beltaria.burmesetv.models.MovieServer
import com.beltaria.burmesetv.models.Server

class MovieDetailActivity : AppCompatActivity() {

    private lateinit var ivBackdrop: ImageView
    private lateinit var ivPoster: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvMeta: TextView
    private lateinit var tvGenres: TextView
    private lateinit var tvOverview: TextView
    private lateinit var rvServers: RecyclerView
    private lateinit var btnBack: ImageButton
    private lateinit var btnPlay: LinearLayout

    /**
     * Stays null until loadMovieData parses the extra; bindMovieData and showServerSelectionDialog
     * do nothing while it is null.
     */
    private var movie: Movie? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_detail)

        initViews()
        loadMovieData()
        setupClickListeners()
    }

    private fun initViews() {
        ivBackdrop = findViewById(R.id.ivBackdrop)
        ivPoster = findViewById(R.id.ivPoster)
        tvTitle = findViewById(R.id.tvTitle)
        tvMeta = findViewById(R.id.tvMeta)
        tvGenres = findViewById(R.id.tvGenres)
        tvOverview = findViewById(R.id.tvOverview)
        rvServers = findViewById(R.id.rvServers)
        btnBack = findViewById(R.id.btnBack)
        btnPlay = findViewById(R.id.btnPlay)
    }

    private fun loadMovieData() {
        // The extra must hold a Movie serialized as JSON under EXTRA_MOVIE; without it the screen
        // shows a toast and closes itself.
        val movieJson = intent.getStringExtra(EXTRA_MOVIE)
        if (movieJson != null) {
            movie = Gson().fromJson(movieJson, Movie::class.java)
            bindMovieData()
        } else {
            Toast.makeText(this, "Error loading movie", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun bindMovieData() {
        movie?.let { currentMovie ->
            tvTitle.text = currentMovie.title

            // Meta
            val metaItems = mutableListOf<String>()
            // take(4) keeps the leading year, so "2019-05-31" becomes "2019"; a shorter string is
            // kept whole.
            currentMovie.releaseDate?.let { metaItems.add(it.take(4)) }
            currentMovie.runtime?.let { metaItems.add("${it.toInt()} min") }
            currentMovie.rating?.let { metaItems.add("⭐ $it") }
            // Null fields are skipped rather than left blank, so a year and a rating alone give
            // "2019 • ⭐ 7.5", and no fields give empty text.
            tvMeta.text = metaItems.joinToString(" • ")

            // Genres
            tvGenres.text = currentMovie.genres?.joinToString(" • ") ?: ""
            // Hidden for both a null and an empty genre list, so no blank row is left behind.
            tvGenres.isVisible = !currentMovie.genres.isNullOrEmpty()

            // Overview
            tvOverview.text = currentMovie.overview ?: "No description available."

            // Backdrop
            (currentMovie.backdropPath?.takeIf { it.isNotEmpty() } ?: currentMovie.posterPath?.takeIf { it.isNotEmpty() })?.let { imageUrl ->
                ivBackdrop.load(imageUrl) { crossfade(true) }
            }

            // Poster
            currentMovie.posterPath?.takeIf { it.isNotEmpty() }?.let { posterUrl ->
                ivPoster.load(posterUrl) {
                    // Unlike the backdrop, which falls back to the poster path when its own path
                    // is null or empty, the poster shows a placeholder while it loads.
                    crossfade(true)
                    placeholder(R.drawable.ic_placeholder)
                }
            }

            // Servers
            setupServers(currentMovie.servers)
        }
    }

    private fun setupServers(servers: List<MovieServer>) {
        // With no servers, the RecyclerView never gets a layout manager or adapter, so it shows
        // nothing.
        if (servers.isEmpty()) return

        rvServers.layoutManager = LinearLayoutManager(this)
        // Every server is listed, including ones without a link; playServer sorts those out when
        // they are tapped.
        rvServers.adapter = ServerListAdapter(servers) { server ->
            playServer(server)
        }
    }

    private fun playServer(server: MovieServer) {
        // A null or empty watchLink is treated as subscription-only content, and playback is not
        // started.
        if (server.watchLink.isNullOrEmpty()) {
            Toast.makeText(this, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        val decryptedLink = ApiService.decryptLink(server.watchLink)
        // The title falls back to "Movie" when no movie was parsed.
        PlayerLib.playVideo(
            this,
            decryptedLink,
            "",
            "",
            movie?.title ?: "Movie"
        )
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }
        btnPlay.setOnClickListener {
            showServerSelectionDialog()
        }
    }

    private fun showServerSelectionDialog() {
        // Returns silently when there is no movie or its server list is null; only an empty list
        // gets a toast.
        val currentMovie = movie ?: return
        val servers = currentMovie.servers ?: return
        if (servers.isEmpty()) {
            Toast.makeText(this, "No servers available", Toast.LENGTH_SHORT).show()
            return
        }

        if (servers.size == 1) {
            // A single server skips the filter below, so one linkless server still reaches the
            // premium toast through playServer.
            playServer(servers.first())
            return
        }

        // Only show servers with non-empty watchLinks
        val playableServers = servers.filter { !it.watchLink.isNullOrEmpty() }
        // Reached only when every one of two or more servers lacks a link.
        if (playableServers.isEmpty()) {
            Toast.makeText(this, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        // Map MovieServer to Server with decrypted stream URLs for BottomSheet
        val mappedServers = playableServers.map { movieServer ->
            Server(
                name = movieServer.name + (movieServer.quality?.let { " - $it" } ?: "") + (movieServer.size?.let { " ($it)" } ?: ""),
                streamUrl = ApiService.decryptLink(movieServer.watchLink ?: ""),
                downloadUrl = null,
                downloadLinks = null,
                externalLink = null,
                embedType = "hls",
                isVip = 0
            )
        }

        // Each label matches the inline list format, for example "Server 1 - 1080p (2GB)". Links
        // are already decrypted here, unlike the row path, which decrypts on tap.
        val sheet = ServerBottomSheet(mappedServers) { server ->
            PlayerLib.playVideo(
                this,
                server.streamUrl!!,
                "",
                "",
                movie?.title ?: "Movie"
            )
        }
        // The sheet is attached to the activity's fragment manager under its own TAG.
        sheet.show(supportFragmentManager, ServerBottomSheet.TAG)
    }

    // Inner Adapter
    inner class ServerListAdapter(
        private val servers: List<MovieServer>,
        val onServerClick: (MovieServer) -> Unit
    ) : RecyclerView.Adapter<ServerListAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(R.id.tvServerName)
        }

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): ViewHolder {
            val view = android.view.LayoutInflater.from(parent.context)
                .inflate(R.layout.item_server, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val server = servers[position]
            // Quality and size are appended only when present, so a server with neither shows just
            // its name.
            holder.tvName.text = server.name + (server.quality?.let { " - $it" } ?: "") + (server.size?.let { " ($it)" } ?: "")
            holder.itemView.setOnClickListener { onServerClick(server) }
        }

        override fun getItemCount() = servers.size
    }

    companion object {
        /**
         * Static entry points that take the activity explicitly and do the same as the back and
         * play listeners; being in the companion lets them call the private dialog method.
         */
        @JvmStatic fun onBackClicked(activity: MovieDetailActivity, v: android.view.View) = activity.finish()
        @JvmStatic fun onPlayClicked(activity: MovieDetailActivity, v: android.view.View) = activity.showServerSelectionDialog()
        /**
         * Intent key for the Movie JSON read in loadMovieData.
         */
        const val EXTRA_MOVIE = "extra_movie"
    }
}
