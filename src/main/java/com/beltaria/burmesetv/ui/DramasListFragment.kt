/*
 * Shows dramas from ApiService.getDramas in a two-column grid that can be narrowed by category and
 * by title search. allDramas holds the last successful load, and applyFilters rebuilds the visible
 * list from it, selectedCategory and the search text. Loading runs when the view is created and on
 * swipe refresh. Search edits and bottom-sheet picks re-run applyFilters. Tapping a drama
 * serializes it to JSON and opens DramaPlayerActivity.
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
import com.beltaria.burmesetv.models.Drama
import kotlinx.coroutines.launch

class DramasListFragment : Fragment() {

    /**
     * Unfiltered list from the last successful load. A failed load leaves it unchanged, so
     * filtering and category counts keep using the earlier items.
     */
    private var allDramas = listOf<Drama>()
    /**
     * Null means no category filter. A drama matches on its category, or on its tag when category
     * is null.
     */
    private var selectedCategory: String? = null

    private lateinit var rvContent: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var fabFilter: FloatingActionButton
    private lateinit var tvActiveFilter: TextView

    private lateinit var adapter: DramaAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dramas_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvContent = view.findViewById(R.id.rvContent)
        progressBar = view.findViewById(R.id.progressBar)
        tvEmpty = view.findViewById(R.id.tvEmpty)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        etSearch = view.findViewById(R.id.etSearch)
        fabFilter = view.findViewById(R.id.fabFilter)
        tvActiveFilter = view.findViewById(R.id.tvActiveFilter)

        etSearch.hint = "Search dramas..."

        // Setup must come before loadDramas because its result handler calls the lateinit adapter
        // through applyFilters.
        setupRecyclerView()
        setupSwipeRefresh()
        setupSearch()
        setupFilter()
        loadDramas()
    }

    private fun setupRecyclerView() {
        adapter = DramaAdapter { drama ->
            onDramaClick(drama)
        }
        rvContent.layoutManager = GridLayoutManager(requireContext(), 2)
        rvContent.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(resources.getColor(android.R.color.holo_orange_dark, null))
        swipeRefresh.setOnRefreshListener { loadDramas() }
    }

    private fun setupSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { applyFilters() }
        })
    }

    private fun setupFilter() {
        fabFilter.setOnClickListener { showCategoryFilter() }
        tvActiveFilter.setOnClickListener { showCategoryFilter() }
    }

    private fun loadDramas() {
        // A swipe-triggered load already shows the refresh spinner, so the centre progress bar is
        // only shown for other loads.
        if (!swipeRefresh.isRefreshing) {
            progressBar.visibility = View.VISIBLE
        }
        tvEmpty.visibility = View.GONE

        // Tied to the view lifecycle, so the coroutine is cancelled with the view and does not
        // touch views that were torn down.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ApiService.getDramas()
            progressBar.visibility = View.GONE
            swipeRefresh.isRefreshing = false

            result.onSuccess { list ->
                allDramas = list
                // applyFilters leaves tvEmpty alone when allDramas is empty, so this branch sets
                // the message itself and clears the grid directly.
                if (list.isEmpty()) {
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = "No short dramas available"
                    adapter.submitList(list)
                } else {
                    applyFilters()
                }
            }.onFailure { error ->
                tvEmpty.visibility = View.VISIBLE
                // The adapter is not touched here, so previously shown items stay in the grid
                // beneath the error text.
                tvEmpty.text = "Error: ${error.message}"
                Toast.makeText(context, "Failed to load dramas", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun applyFilters() {
        // The text is used untrimmed, so a trailing space becomes part of the match.
        val query = etSearch.text.toString()
        var filtered = allDramas

        // The category filter runs first, then the title filter. With category "Romance" and query
        // "love", only Romance dramas whose title contains "love", "LOVE" or "Love" remain.
        selectedCategory?.let { cat ->
            filtered = filtered.filter { (it.category ?: it.tag) == cat }
        }

        if (query.isNotEmpty()) {
            filtered = filtered.filter { it.title.contains(query, ignoreCase = true) }
        }

        adapter.submitList(filtered)
        // The no-match message is shown only when data exists, so the empty-load message from
        // loadDramas is not overwritten.
        if (filtered.isEmpty() && allDramas.isNotEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No dramas match filters"
        } else if (allDramas.isNotEmpty()) {
            tvEmpty.visibility = View.GONE
        }
    }

    private fun showCategoryFilter() {
        // Dramas with neither a category nor a tag are left out of the list. For [Action, Action,
        // tag-only Comedy], the sheet gets Action(2) and Comedy(1), counted over all loaded
        // dramas, ignoring the search text.
        val categories = allDramas.mapNotNull { it.category ?: it.tag }.distinct().sorted()
        if (categories.isEmpty()) {
            Toast.makeText(context, "No categories available", Toast.LENGTH_SHORT).show()
            return
        }

        val options = categories.map { cat ->
            FilterBottomSheet.FilterOption(cat, allDramas.count { (it.category ?: it.tag) == cat })
        }

        // The current selection is passed in so the sheet can mark it. The callback updates the
        // indicator before re-filtering.
        val sheet = FilterBottomSheet(
            title = "Filter by Category",
            options = options,
            selectedOption = selectedCategory,
            onOptionSelected = { selected ->
                selectedCategory = selected
                updateFilterIndicator()
                applyFilters()
            }
        )
        sheet.show(childFragmentManager, "CategoryFilter")
    }

    private fun updateFilterIndicator() {
        if (selectedCategory != null) {
            tvActiveFilter.visibility = View.VISIBLE
            // Tapping this label reopens the sheet (see setupFilter) rather than clearing the
            // filter directly.
            tvActiveFilter.text = "Category: $selectedCategory ✕"
        } else {
            tvActiveFilter.visibility = View.GONE
        }
    }

    private fun onDramaClick(drama: Drama) {
        // The player is opened only when at least one episode exists.
        if (drama.episodes.isEmpty()) {
            Toast.makeText(context, "No episodes available", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(requireContext(), DramaPlayerActivity::class.java).apply {
            // The drama travels as a JSON string, and index 0 starts playback at the first
            // episode.
            putExtra(DramaPlayerActivity.EXTRA_DRAMA, Gson().toJson(drama))
            putExtra(DramaPlayerActivity.EXTRA_START_INDEX, 0)
        }
        startActivity(intent)
    }

    companion object {
        /**
         * Both helpers open the same category sheet as the click listeners set in setupFilter.
         */
        @JvmStatic fun onActiveFilterClick(fragment: DramasListFragment, view: android.view.View) = fragment.showCategoryFilter()
        @JvmStatic fun onFabFilterClick(fragment: DramasListFragment, view: android.view.View) = fragment.showCategoryFilter()
        fun newInstance() = DramasListFragment()
    }
}
