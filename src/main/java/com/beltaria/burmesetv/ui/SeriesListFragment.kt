/*
 * Shows series fetched from ApiService in a two-column grid, with text search, a single-genre
 * filter, pull-to-refresh and a tap-through to a detail screen. onViewCreated binds the views,
 * wires the listeners and starts the first load. Each successful load replaces allSeries, the full
 * unfiltered list. The search box, the genre sheet and a finished load all call applyFilters,
 * which rebuilds the visible list from allSeries and selectedGenre rather than from what the
 * adapter currently holds.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.models.Series
import kotlinx.coroutines.launch

class SeriesListFragment : Fragment() {

    private lateinit var rvContent: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var fabFilter: FloatingActionButton
    private lateinit var tvActiveFilter: TextView
    private lateinit var adapter: SeriesAdapter

    /**
     * Holds the last successful fetch. A failed load leaves it and the grid unchanged, so older
     * data stays on screen under the error text.
     */
    private var allSeries: List<Series> = emptyList()
    /**
     * Null means no genre filter is active. Only the bottom sheet callback in showGenreFilter
     * assigns it.
     */
    private var selectedGenre: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_series_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvContent = view.findViewById(R.id.rvContent)
        progressBar = view.findViewById(R.id.progressBar)
        tvEmpty = view.findViewById(R.id.tvEmpty)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        etSearch = view.findViewById(R.id.etSearch)
        fabFilter = view.findViewById(R.id.fabFilter)
        tvActiveFilter = view.findViewById(R.id.tvActiveFilter)

        // Series-specific search hint
        etSearch.hint = "Search series..."

        setupRecyclerView()
        setupSwipeRefresh()
        setupSearch()
        setupFilter()
        loadSeries()
    }

    companion object {
        /**
         * Both helpers forward to showGenreFilter, the same action the click listeners in
         * setupFilter perform.
         */
        @JvmStatic fun onActiveFilterClick(fragment: SeriesListFragment, v: android.view.View) = fragment.showGenreFilter()
        @JvmStatic fun onFabFilterClick(fragment: SeriesListFragment, v: android.view.View) = fragment.showGenreFilter()
        fun newInstance(): SeriesListFragment = SeriesListFragment()
    }

    // ─── SETUP ───────────────────────────────────────────────────────────────

    private fun setupRecyclerView() {
        adapter = SeriesAdapter { series -> onSeriesClick(series) }
        // Span count 2 gives two cards per row.
        rvContent.layoutManager = GridLayoutManager(requireContext(), 2)
        rvContent.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(
            resources.getColor(android.R.color.holo_orange_dark, null)
        )
        // A pull reloads the list, and loadSeries then skips the centre spinner because the
        // refresh indicator is already showing.
        swipeRefresh.setOnRefreshListener { loadSeries() }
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

    // ─── DATA LOADING ────────────────────────────────────────────────────────

    private fun loadSeries() {
        // Shows the centre spinner only for loads not started by a pull, so two progress
        // indicators never appear at once.
        if (!swipeRefresh.isRefreshing) progressBar.visibility = View.VISIBLE
        tvEmpty.visibility = View.GONE

        // The view lifecycle scope cancels this coroutine when the view is destroyed, so the view
        // updates after the network call do not run against a discarded view.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ApiService.getSeries()
            // Both indicators are cleared before the result is examined, so they stop on success
            // and on failure alike.
            progressBar.visibility = View.GONE
            swipeRefresh.isRefreshing = false

            result
                .onSuccess { series ->
                    allSeries = series

                    // An empty result is handled here because applyFilters only shows or hides
                    // tvEmpty when allSeries is non-empty.
                    if (series.isEmpty()) {
                        tvEmpty.visibility = View.VISIBLE
                        tvEmpty.text = "No series available"
                        adapter.submitList(series)
                    } else {
                        // Re-applies the current search text and genre to the fresh data, so a
                        // refresh keeps the user's filters.
                        applyFilters()
                    }
                }
                .onFailure { e ->
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = "Error: ${e.message}"
                    Toast.makeText(context, "Failed to load series", Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * The genre filter runs first and needs an exact, case-sensitive entry in the genres list,
     * while the name match is a case-insensitive substring. For example, genre "Drama" with query
     * "love" keeps a series named "Lovers" whose genres include "Drama".
     */
    private fun applyFilters() {
        val query = etSearch.text.toString()
        var filtered = allSeries

        // Apply genre filter
        selectedGenre?.let { genre ->
            filtered = filtered.filter { series ->
                series.genres?.contains(genre) == true
            }
        }

        // Apply search query
        if (query.isNotEmpty()) {
            // An empty query skips this step, so clearing the search box restores the
            // genre-filtered list.
            filtered = filtered.filter { series ->
                series.name.contains(query, ignoreCase = true)
            }
        }

        adapter.submitList(filtered)
        
        // When allSeries is empty, tvEmpty is left alone and keeps the message set by loadSeries.
        if (filtered.isEmpty() && allSeries.isNotEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No series match filters"
        } else if (allSeries.isNotEmpty()) {
            tvEmpty.visibility = View.GONE
        }
    }

    // ─── FILTER ──────────────────────────────────────────────────────────────

    private fun showGenreFilter() {
        // Collects every genre across all series, removes duplicates and sorts them in plain
        // string order.
        val allGenres = allSeries.flatMap { it.genres ?: emptyList<String>() }.distinct().sorted()

        if (allGenres.isEmpty()) {
            Toast.makeText(context, "No genres available", Toast.LENGTH_SHORT).show()
            return
        }

        // Counts are taken over allSeries, not the search results. Genres [Drama, Comedy] and
        // [Drama] give Drama 2 and Comedy 1.
        val genreOptions = allGenres.map { genre ->
            val count = allSeries.count { it.genres?.contains(genre) == true }
            FilterBottomSheet.FilterOption(genre, count)
        }

        val bottomSheet = FilterBottomSheet(
            title = "Filter by Genre",
            options = genreOptions,
            selectedOption = selectedGenre
        ) { selected ->
            selectedGenre = selected
            // The indicator is updated before the list is re-filtered with the new selection.
            updateFilterIndicator()
            applyFilters()
        }
        bottomSheet.show(childFragmentManager, "GenreFilter")
    }

    private fun updateFilterIndicator() {
        if (selectedGenre != null) {
            tvActiveFilter.visibility = View.VISIBLE
            // The label is also a click target, wired in setupFilter, that reopens the sheet.
            tvActiveFilter.text = "Genre: $selectedGenre ✕"
        } else {
            tvActiveFilter.visibility = View.GONE
        }
    }

    private fun onSeriesClick(series: Series) {
        val intent = Intent(requireContext(), SeriesDetailActivity::class.java).apply {
            // The series is passed as a JSON string, so the detail screen must parse it back into
            // the same Series shape.
            putExtra(SeriesDetailActivity.EXTRA_SERIES, Gson().toJson(series))
        }
        startActivity(intent)
    }
}
