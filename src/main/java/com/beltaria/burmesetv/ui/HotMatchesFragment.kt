/*
 * Shows the API's hot matches in a list that can be searched and filtered by league, and sends a
 * tapped match through login and subscription checks before passing a stream to PlayerLib.
 * onViewCreated binds the views, wires the list, swipe refresh, search box and filter controls,
 * and then starts the first load. Each successful load replaces allHotMatches, the unfiltered
 * source that both the league sheet and applyFilters read, so searching or filtering never fetches
 * again. On every change, the search text and selectedLeague are combined and the result goes to
 * the adapter.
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
import android.widget.LinearLayout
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

/**
 * Hot Matches Fragment — subscription-gated (all matches are premium).
 */
class HotMatchesFragment : Fragment() {

    /**
     * These views are assigned only in onViewCreated, so any method that reads them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rvMatches: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: LinearLayout
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var fabFilter: FloatingActionButton
    private lateinit var tvActiveFilter: TextView

    private lateinit var adapter: GroupedMatchAdapter

    /**
     * Holds only the isHotMatch entries from the last successful load; a failed load leaves the
     * previous contents in place.
     */
    private var allHotMatches = listOf<Match>()
    /**
     * Null means every league is shown; only the bottom sheet's callback sets it.
     */
    private var selectedLeague: String? = null

    /**
     * Each helper takes the fragment explicitly and runs the same action as the matching inline
     * listener or dialog button.
     */
    companion object {
        @JvmStatic fun onFilterClick(fragment: HotMatchesFragment, view: android.view.View) = fragment.showLeagueFilter()
        @JvmStatic fun onActiveFilterClick(fragment: HotMatchesFragment, view: android.view.View) = fragment.showLeagueFilter()
        @JvmStatic fun onSubscribeDialogClick(fragment: HotMatchesFragment, dialog: android.content.DialogInterface, which: Int) = PlansActivity.start(fragment.requireContext())
        @JvmStatic fun onLoginDialogClick(fragment: HotMatchesFragment, dialog: android.content.DialogInterface, which: Int) = fragment.startActivity(android.content.Intent(fragment.requireContext(), LoginActivity::class.java))
        fun newInstance(): HotMatchesFragment = HotMatchesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_hot_matches, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvMatches     = view.findViewById(R.id.rv_matches)
        progressBar   = view.findViewById(R.id.progress_bar)
        emptyView     = view.findViewById(R.id.empty_view)
        swipeRefresh  = view.findViewById(R.id.swipe_refresh)
        etSearch      = view.findViewById(R.id.et_search)
        fabFilter     = view.findViewById(R.id.fab_filter)
        tvActiveFilter = view.findViewById(R.id.tv_active_filter)

        setupRecyclerView()
        setupSwipeRefresh()
        setupSearch()
        setupFilter()
        loadHotMatches()
    }

    private fun setupRecyclerView() {
        adapter = GroupedMatchAdapter { match -> onMatchClick(match) }
        rvMatches.layoutManager = LinearLayoutManager(requireContext())
        rvMatches.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(resources.getColor(android.R.color.holo_orange_dark, null))
        swipeRefresh.setOnRefreshListener { loadHotMatches() }
    }

    private fun loadHotMatches() {
        // During a swipe refresh the swipe spinner is already visible, so the centre progress bar
        // appears only for other loads, such as the first one.
        if (!swipeRefresh.isRefreshing) {
            progressBar.visibility = View.VISIBLE
        }
        emptyView.visibility = View.GONE

        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed and
        // never touches views that are gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ApiService.getMatches()
            // Both loading indicators are cleared whether the call succeeds or fails.
            progressBar.visibility = View.GONE
            swipeRefresh.isRefreshing = false

            result.onSuccess { matches ->
                allHotMatches = matches.filter { it.isHotMatch }
                // An empty result is submitted directly so stale rows disappear; otherwise
                // applyFilters reapplies the current search text and league.
                if (allHotMatches.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    adapter.submitList(allHotMatches)
                } else {
                    applyFilters()
                }
            }.onFailure { e ->
                emptyView.visibility = View.VISIBLE
                // On failure the adapter keeps its old rows underneath the now-visible empty view.
                Toast.makeText(context, "Failed to load: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onMatchClick(match: Match) {
        // This check comes before the auth checks, so a match without servers gets this toast even
        // for a user who is logged out.
        if (match.servers.isEmpty()) {
            Toast.makeText(context, "No servers available", Toast.LENGTH_SHORT).show()
            return
        }

        // All matches are premium — check auth + subscription
        if (!AuthManager.isLoggedIn()) {
            showPremiumLoginDialog()
            return
        }

        if (!AuthManager.hasActiveSubscription()) {
            showPremiumSubscribeDialog()
            return
        }

        val matchTitle = "${match.homeTeamName} vs ${match.awayTeamName}"
        // One server plays at once; two or more open the picker, which first drops servers without
        // a URL.
        if (match.servers.size == 1) {
            playServer(match.servers.first(), matchTitle, match)
        } else {
            showServerSelection(match.servers, matchTitle, match)
        }
    }

    private fun playServer(server: Server, matchTitle: String, match: Match) {
        // isIframe is an integer flag, and only the value 1 is rejected here.
        if (server.isIframe == 1) {
            Toast.makeText(context, "Iframe streams not supported", Toast.LENGTH_SHORT).show()
            return
        }
        // This runs for servers from both the direct path and the picker, so a picked server can
        // still be stopped by requiresPremium.
        if (server.streamUrl.isNullOrEmpty() || server.requiresPremium) {
            Toast.makeText(context, "VIP content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        // Null key and logo fields are replaced with empty strings, so null is never passed for
        // them.
        PlayerLib.playVideo(
            context = requireContext(),
            streamUrl = server.streamUrl,
            keyId = server.keyId ?: "",
            keyValue = server.keyValue ?: "",
            title = matchTitle,
            homeTeam = match.homeTeamName,
            awayTeam = match.awayTeamName,
            homeLogo = match.homeTeamLogo ?: "",
            awayLogo = match.awayTeamLogo ?: "",
            league = match.leagueName,
            matchStatus = match.matchStatus
        )
    }

    private fun setupSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Filtering runs on every edit against the list in memory, with no network call.
            override fun afterTextChanged(s: Editable?) { applyFilters() }
        })
    }

    private fun setupFilter() {
        fabFilter.setOnClickListener { showLeagueFilter() }
        tvActiveFilter.setOnClickListener { showLeagueFilter() }
    }

    private fun showLeagueFilter() {
        // Options are distinct league names in sorted order, and counts come from allHotMatches,
        // not from the searched list; three matches with two in league A and one in B give A (2)
        // and B (1).
        val leagues = allHotMatches.map { it.leagueName }.distinct().sorted()
        val options = leagues.map { league ->
            FilterBottomSheet.FilterOption(league, allHotMatches.count { it.leagueName == league })
        }
        FilterBottomSheet(
            title = "Filter by League",
            options = options,
            selectedOption = selectedLeague,
            onOptionSelected = { league ->
                selectedLeague = league
                updateFilterIndicator()
                applyFilters()
            }
        ).show(childFragmentManager, FilterBottomSheet.TAG)
    }

    /**
     * The league filter is applied first, then a case-insensitive substring match on home, away
     * and league names; query "uni" keeps a match whose home team is "United".
     */
    private fun applyFilters() {
        val query = etSearch.text.toString()
        var filtered = allHotMatches
        selectedLeague?.let { league -> filtered = filtered.filter { it.leagueName == league } }
        // An empty query skips the text step, so only the league filter applies.
        if (query.isNotEmpty()) {
            filtered = filtered.filter { match ->
                match.homeTeamName.contains(query, true) ||
                match.awayTeamName.contains(query, true) ||
                match.leagueName.contains(query, true)
            }
        }
        adapter.submitList(filtered)
    }

    private fun updateFilterIndicator() {
        // The label shows the chosen league, and the label is hidden while no league is selected.
        if (selectedLeague != null) {
            tvActiveFilter.visibility = View.VISIBLE
            tvActiveFilter.text = "League: $selectedLeague"
        } else {
            tvActiveFilter.visibility = View.GONE
        }
    }

    private fun showServerSelection(servers: List<Server>, matchTitle: String, match: Match) {
        // If nothing remains after removing servers with a null or empty URL, the same subscribe
        // toast as playServer is shown.
        val playableServers = servers.filter { !it.streamUrl.isNullOrEmpty() }
        if (playableServers.isEmpty()) {
            Toast.makeText(context, "VIP content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }
        ServerBottomSheet(playableServers) { server ->
            playServer(server, matchTitle, match)
        }.show(childFragmentManager, ServerBottomSheet.TAG)
    }

    /**
     * Only a positive button is set; the dialog is cancelable by default, so dismissing it leaves
     * the user on the list.
     */
    private fun showPremiumLoginDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("VIP Match")
            .setMessage("VIP matches require a subscription. Please login first.")
            .setPositiveButton("Login") { _, _ -> startActivity(Intent(requireContext(), LoginActivity::class.java)) }
            .create()
            .show()
    }

    /**
     * Reached only by logged-in users without an active subscription; the button opens the plans
     * screen through PlansActivity.start.
     */
    private fun showPremiumSubscribeDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("VIP Match")
            .setMessage("VIP matches require a subscription. Subscribe to watch VIP content.")
            .setPositiveButton("View Plans") { _, _ -> PlansActivity.start(requireContext()) }
            .create()
            .show()
    }
}
