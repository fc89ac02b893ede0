/*
 * Shows a two-column grid of movies fetched through ApiService, narrowed locally by a genre picked
 * in a bottom sheet and by a case-insensitive title search. loadMovies keeps the full result in
 * allMovies, and applyFilters rebuilds the visible list from it whenever the genre or search text
 * changes, so filtering never refetches. Views are bound in onViewCreated before setup and loading
 * run, because every helper reads the lateinit view fields. Tapping a movie sends it as JSON to
 * MovieDetailActivity, while the server helpers hand a decoded stream link to PlayerLib.
 */
package com.beltaria.burmesetv.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.playerlib.PlayerLib
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.models.Movie
import com.beltaria.burmesetv.models.MovieServer
import com.beltaria.burmesetv.models.Server
import kotlinx.coroutines.launch

class MoviesListFragment : Fragment() {

    private lateinit var rvContent: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var fabFilter: FloatingActionButton
    private lateinit var tvActiveFilter: TextView
    private lateinit var adapter: MovieAdapter

    /**
     * Unfiltered list from the last successful load; filtering and genre counts read it, and a
     * failed reload leaves the previous list in place.
     */
    private var allMovies: List<Movie> = emptyList()
    /**
     * Null means no genre filter; it changes only in the genre bottom sheet callback.
     */
    private var selectedGenre: String? = null

    companion object {
        /**
         * Both static entry points just open the genre sheet, the same as the listeners set in
         * setupFilter.
         */
        @JvmStatic fun onActiveFilterClick(fragment: MoviesListFragment, v: android.view.View) = fragment.showGenreFilter()
        @JvmStatic fun onFabFilterClick(fragment: MoviesListFragment, v: android.view.View) = fragment.showGenreFilter()
        fun newInstance() = MoviesListFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvContent = view.findViewById(R.id.rvContent)
        progressBar = view.findViewById(R.id.progressBar)
        tvEmpty = view.findViewById(R.id.tvEmpty)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        etSearch = view.findViewById(R.id.etSearch)
        fabFilter = view.findViewById(R.id.fabFilter)
        tvActiveFilter = view.findViewById(R.id.tvActiveFilter)

        etSearch.hint = "Search movies..."
        setupRecyclerView()
        setupSwipeRefresh()
        setupSearch()
        setupFilter()
        loadMovies()
    }

    private fun setupRecyclerView() {
        adapter = MovieAdapter { movie -> onMovieClick(movie) }
        rvContent.layoutManager = GridLayoutManager(requireContext(), 2)
        rvContent.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(resources.getColor(android.R.color.holo_orange_dark, null))
        swipeRefresh.setOnRefreshListener { loadMovies() }
    }

    private fun setupSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { applyFilters() }
        })
    }

    private fun setupFilter() {
        fabFilter.setOnClickListener { showGenreFilter() }
        tvActiveFilter.setOnClickListener { showGenreFilter() }
    }

    private fun loadMovies() {
        // The progress bar appears only when the load was not started by a pull gesture, so it
        // never shows alongside the swipe indicator.
        if (!swipeRefresh.isRefreshing) progressBar.visibility = View.VISIBLE
        tvEmpty.visibility = View.GONE

        // Scoped to the view's lifecycle, so the coroutine is cancelled when the view is destroyed
        // instead of touching stale view fields.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ApiService.getMovies()

            // Both loading indicators are cleared before the result is inspected, so success and
            // failure alike end the loading state.
            progressBar.visibility = View.GONE
            swipeRefresh.isRefreshing = false

            result.onSuccess { movies ->
                allMovies = movies
                // An empty result skips applyFilters, whose message branches require allMovies to
                // be non-empty, and clears the adapter directly.
                if (movies.isEmpty()) {
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = "No movies available"
                    adapter.submitList(movies)
                } else {
                    applyFilters()
                }
            }.onFailure { e ->
                tvEmpty.visibility = View.VISIBLE
                // The adapter is not cleared here, so items from an earlier load can stay visible
                // under the error text.
                tvEmpty.text = "Error: ${e.message}"
                Toast.makeText(context, "Failed to load movies", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Genre filter runs first, then the title match; with genre "Drama" and query "love", "Love
     * Story" tagged Drama stays and "Lovely" without Drama is dropped. Movies with null genres
     * never pass a genre filter.
     */
    private fun applyFilters() {
        val query = etSearch.text.toString()
        var filtered = allMovies

        selectedGenre?.let { genre ->
            filtered = filtered.filter { it.genres?.contains(genre) == true }
        }

        if (query.isNotEmpty()) {
            filtered = filtered.filter { it.title.contains(query, ignoreCase = true) }
        }

        adapter.submitList(filtered)

        // When allMovies is empty neither branch runs, leaving whatever message loadMovies set.
        if (filtered.isEmpty() && allMovies.isNotEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No movies match filters"
        } else if (allMovies.isNotEmpty()) {
            tvEmpty.visibility = View.GONE
        }
    }

    private fun showGenreFilter() {
        // Genres come only from loaded movies, so before the first successful load the list is
        // empty and the toast below shows.
        val allGenres = allMovies
            .flatMap { it.genres ?: emptyList() }
            .distinct()
            .sorted()

        if (allGenres.isEmpty()) {
            Toast.makeText(context, "No genres available", Toast.LENGTH_SHORT).show()
            return
        }

        // Each count is how many loaded movies list that genre; with three movies of which two
        // list "Action", the Action option shows 2.
        val options = allGenres.map { genre ->
            FilterBottomSheet.FilterOption(
                name = genre,
                count = allMovies.count { it.genres?.contains(genre) == true }
            )
        }

        FilterBottomSheet(
            title = "Filter by Genre",
            options = options,
            selectedOption = selectedGenre
        ) { selected ->
            selectedGenre = selected
            // The indicator is updated before refiltering, both driven by the new selectedGenre.
            updateFilterIndicator()
            applyFilters()
        }.show(childFragmentManager, "GenreFilter")
    }

    private fun updateFilterIndicator() {
        if (selectedGenre != null) {
            tvActiveFilter.visibility = View.VISIBLE
            // This label also opens the genre sheet through setupFilter, so tapping it reopens the
            // picker.
            tvActiveFilter.text = "Genre: $selectedGenre ✕"
        } else {
            tvActiveFilter.visibility = View.GONE
        }
    }

    private fun onMovieClick(movie: Movie) {
        val intent = Intent(requireContext(), MovieDetailActivity::class.java).apply {
            // The movie travels as a Gson JSON string, so the detail screen must parse it back
            // into a matching Movie model.
            putExtra(MovieDetailActivity.EXTRA_MOVIE, Gson().toJson(movie))
        }
        startActivity(intent)
    }

    private fun showServerSelection(servers: List<MovieServer>, title: String) {
        // Servers with a null or empty watchLink are dropped; if none remain, the subscribe toast
        // replaces the server sheet.
        val available = servers.filter { !it.watchLink.isNullOrEmpty() }
        if (available.isEmpty()) {
            Toast.makeText(context, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        // Each link is decoded with ApiService.decryptLink; the stream type is fixed to "hls" and
        // the remaining fields are null or zero.
        val serverList = available.map { server ->
            Server(
                server.name,
                ApiService.decryptLink(server.watchLink ?: ""),
                null,
                null,
                null,
                "hls",
                0
            )
        }

        ServerBottomSheet(serverList) { selectedServer ->
            PlayerLib.playVideo(requireContext(), selectedServer.streamUrl!!, "", "", title)
        }.show(childFragmentManager, ServerBottomSheet.TAG)
    }

    private fun playMovieServer(server: MovieServer, title: String) {
        if (server.watchLink.isNullOrEmpty()) {
            Toast.makeText(context, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        // The isNullOrEmpty check above smart-casts watchLink to non-null, so it is passed without
        // a fallback.
        val streamUrl = ApiService.decryptLink(server.watchLink)
        PlayerLib.playVideo(requireContext(), streamUrl, "", "", title)
    }
}
