/*
 * Shows a list of matches from ApiService, narrowed by search text and one chosen league, and
 * sends a tapped match to playback. onViewCreated binds the views, wires the list,
 * pull-to-refresh, search and filter controls, then starts the first load. loadMatches keeps the
 * whole result in allMatches, and applyFilters rebuilds the shown list from that copy plus
 * etSearch and selectedLeague, so changing a filter needs no new fetch. A tap goes through
 * onMatchClick, which checks servers and, for hot matches, login and subscription, then plays the
 * only server or offers a choice of servers.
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

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.playerlib.PlayerLib
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.Match
import com.beltaria.burmesetv.models.Server

import kotlinx.coroutines.launch

class MatchesFragment : Fragment() {

    private lateinit var adapter: GroupedMatchAdapter
    private lateinit var etSearch: EditText
    private lateinit var fabFilter: FloatingActionButton
    private lateinit var progressBar: ProgressBar
    private lateinit var rvMatches: RecyclerView
    /**
     * Null means no league filter. The filter bottom sheet callback sets it.
     */
    private var selectedLeague: String? = null
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var tvActiveFilter: TextView
    private lateinit var tvEmpty: TextView
    /**
     * Unfiltered result of the last successful fetch. It stays empty until a load succeeds, so
     * before that the league sheet has no options. A failed load leaves it unchanged.
     */
    private var allMatches: List<Match> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_matches, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvMatches = view.findViewById(R.id.rv_matches)
        progressBar = view.findViewById(R.id.progress_bar)
        tvEmpty = view.findViewById(R.id.tv_empty)
        swipeRefresh = view.findViewById(R.id.swipe_refresh)
        etSearch = view.findViewById(R.id.et_search)
        fabFilter = view.findViewById(R.id.fab_filter)
        tvActiveFilter = view.findViewById(R.id.tv_active_filter)

        // setupRecyclerView runs first because applyFilters, reached from the search watcher and
        // from loadMatches, submits to adapter.
        setupRecyclerView()
        setupSwipeRefresh()
        setupSearch()
        setupFilter()
        loadMatches()
    }

    private fun setupRecyclerView() {
        adapter = GroupedMatchAdapter { match -> onMatchClick(match) }
        rvMatches.layoutManager = LinearLayoutManager(requireContext())
        rvMatches.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(resources.getColor(android.R.color.holo_orange_dark, null))
        swipeRefresh.setOnRefreshListener { loadMatches() }
    }

    private fun setupSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit re-filters allMatches from scratch, so deleting characters widens the list
            // again.
            override fun afterTextChanged(s: Editable?) = applyFilters()
        })
    }

    private fun setupFilter() {
        fabFilter.setOnClickListener { showLeagueFilter() }
        tvActiveFilter.setOnClickListener { showLeagueFilter() }
    }

    private fun showLeagueFilter() {
        // Leagues are distinct and sorted, each with its match count. For example, matches in
        // leagues B, A, B give options A(1) and B(2).
        val leagues = allMatches.map { it.leagueName }.distinct().sorted()
        val options = leagues.map { league ->
            FilterBottomSheet.FilterOption(league, allMatches.count { it.leagueName == league })
        }
        // The current selection is passed as the preselected value. The chosen league replaces it,
        // then the label and the list are refreshed in that order.
        val bottomSheet = FilterBottomSheet("Filter by League", options, selectedLeague) { league ->
            selectedLeague = league
            updateFilterIndicator()
            applyFilters()
        }
        bottomSheet.show(childFragmentManager, FilterBottomSheet.TAG)
    }

    private fun updateFilterIndicator() {
        if (selectedLeague != null) {
            tvActiveFilter.visibility = View.VISIBLE
            tvActiveFilter.text = "League: $selectedLeague"
        } else {
            tvActiveFilter.visibility = View.GONE
        }
    }

    private fun loadMatches() {
        // While a swipe refresh is running, its own spinner shows, so the progress bar stays
        // hidden.
        if (!swipeRefresh.isRefreshing) progressBar.visibility = View.VISIBLE
        tvEmpty.visibility = View.GONE

        // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed and does not update views that are gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ApiService.getMatches()
            progressBar.visibility = View.GONE
            swipeRefresh.isRefreshing = false
            result.onSuccess { matches ->
                allMatches = matches
                // An empty fetch is submitted directly and shows tvEmpty. A non-empty fetch goes
                // through applyFilters, which can produce an empty list without showing tvEmpty.
                if (matches.isEmpty()) { tvEmpty.visibility = View.VISIBLE; adapter.submitList(matches) }
                else applyFilters()
            }.onFailure {
                // On failure, allMatches and the adapter keep their previous contents, and tvEmpty
                // shows the exception message.
                tvEmpty.visibility = View.VISIBLE
                tvEmpty.text = "Error: ${it.message}"
                Toast.makeText(context, "Failed to load matches", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun applyFilters() {
        val search = etSearch.text.toString()
        var filtered = allMatches

        // The league must match exactly and is applied before the search text.
        if (selectedLeague != null) {
            filtered = filtered.filter { it.leagueName == selectedLeague }
        }

        // Search is a case-insensitive substring match on home team, away team or league. For
        // example, "uni" matches a home team "Manchester United". Empty text skips this step.
        if (search.isNotEmpty()) {
            filtered = filtered.filter {
                it.homeTeamName.contains(search, ignoreCase = true) ||
                it.awayTeamName.contains(search, ignoreCase = true) ||
                it.leagueName.contains(search, ignoreCase = true)
            }
        }

        adapter.submitList(filtered)
    }

    private fun onMatchClick(match: Match) {
        // Matches with no servers stop here, before any premium check.
        if (match.servers.isEmpty()) {
            Toast.makeText(context, "No servers available", Toast.LENGTH_SHORT).show()
            return
        }
        // Only hot matches are gated. Login is checked before subscription, so a logged-out user
        // sees only the login dialog.
        if (match.isHotMatch) {
            if (!AuthManager.isLoggedIn()) { showPremiumLoginDialog(); return }
            if (!AuthManager.hasActiveSubscription()) { showPremiumSubscribeDialog(); return }
        }
        val title = "${match.homeTeamName} vs ${match.awayTeamName}"
        // A single server goes straight to playServer and skips the URL filter in
        // showServerSelection. playServer repeats the URL check itself.
        if (match.servers.size == 1) playServer(match.servers.first(), title, match)
        else showServerSelection(match.servers, title, match)
    }

    private fun showPremiumLoginDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("VIP Match")
            .setMessage("This is a VIP match and requires a subscription. Please login first.")
            .setPositiveButton("Login") { _, _ ->
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
            .setNegativeButton("Cancel", null).show()
    }

    private fun showPremiumSubscribeDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("VIP Match")
            .setMessage("This is a VIP match. Subscribe to watch VIP content.")
            .setPositiveButton("View Plans") { _, _ -> PlansActivity.start(requireContext()) }
            .setNegativeButton("Cancel", null).show()
    }

    private fun showServerSelection(servers: List<Server>, title: String, match: Match) {
        // Servers without a stream URL are dropped. If none are left, the subscribe toast is shown
        // and no sheet opens.
        val filtered = servers.filter { !it.streamUrl.isNullOrEmpty() }
        if (filtered.isEmpty()) { Toast.makeText(context, "VIP content - Please subscribe", Toast.LENGTH_SHORT).show(); return }
        val sheet = ServerBottomSheet(filtered) { playServer(it, title, match) }
        sheet.show(childFragmentManager, ServerBottomSheet.TAG)
    }

    private fun playServer(server: Server, title: String, match: Match) {
        // isIframe is an Int flag, and only the value 1 is treated as an iframe stream.
        if (server.isIframe == 1) { Toast.makeText(context, "Iframe streams not supported", Toast.LENGTH_SHORT).show(); return }
        val url = server.streamUrl
        // Playback needs a non-empty URL and a server that is not marked requiresPremium.
        // Otherwise the subscribe toast is shown.
        if (!url.isNullOrEmpty() && !server.requiresPremium) {
            // Null key id, key value and logos are passed as empty strings.
            PlayerLib.playVideo(requireContext(), url, server.keyId ?: "", server.keyValue ?: "", title,
                homeTeam = match.homeTeamName, awayTeam = match.awayTeamName,
                homeLogo = match.homeTeamLogo ?: "", awayLogo = match.awayTeamLogo ?: "",
                league = match.leagueName, matchStatus = match.matchStatus)
        } else Toast.makeText(context, "VIP content - Please subscribe", Toast.LENGTH_SHORT).show()
    }

    /**
     * Static forwarders take the fragment explicitly and repeat the actions of the filter
     * listeners and the dialog buttons.
     */
    companion object {
        @JvmStatic fun onFilterClick(fragment: MatchesFragment, v: android.view.View) = fragment.showLeagueFilter()
        @JvmStatic fun onActiveFilterClick(fragment: MatchesFragment, v: android.view.View) = fragment.showLeagueFilter()
        @JvmStatic fun onLoginDialogClick(fragment: MatchesFragment, dialog: android.content.DialogInterface, which: Int) = fragment.startActivity(android.content.Intent(fragment.requireContext(), LoginActivity::class.java))
        @JvmStatic fun onSubscribeDialogClick(fragment: MatchesFragment, dialog: android.content.DialogInterface, which: Int) = PlansActivity.start(fragment.requireContext())
        fun newInstance() = MatchesFragment()
    }
}
