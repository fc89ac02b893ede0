/*
 * Shows a three-column grid of channels fetched from ApiService, narrowed by a text search and by
 * optional category and country filters picked from bottom sheets. loadChannels keeps the full
 * fetched list in allChannels, and each search or filter change rebuilds the visible list from
 * that copy through applyFilters. A tapped channel passes several checks in turn. It must have
 * servers, and a pro channel needs an AuthManager login and then a subscription. It then plays its
 * only server directly or offers a server sheet. playServer turns away iframe servers and servers
 * with no URL or that need premium, and hands the rest to PlayerLib.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.playerlib.PlayerLib
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.Channel
import com.beltaria.burmesetv.models.Server
import kotlinx.coroutines.launch

class ChannelsFragment : Fragment() {
    private lateinit var rvChannels: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var btnCategoryFilter: TextView
    private lateinit var btnCountryFilter: TextView

    private lateinit var adapter: ChannelAdapter
    /**
     * Unfiltered source for every filter pass and for the filter sheets' option lists; it stays
     * empty until the first successful load, so a sheet opened before then has no options.
     */
    private var allChannels: List<Channel> = emptyList()
    /**
     * Null means no category filter, and updateFilterButtons then shows the "All Categories"
     * label.
     */
    private var selectedCategory: String? = null
    private var selectedCountry: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_channels, container, false)
    }

    /**
     * Views are bound before the setup calls because each one reads these lateinit fields.
     * loadChannels comes last because its result callback uses the adapter created in
     * setupRecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvChannels = view.findViewById(R.id.rvChannels)
        progressBar = view.findViewById(R.id.progressBar)
        tvEmpty = view.findViewById(R.id.tvEmpty)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        etSearch = view.findViewById(R.id.etSearch)
        btnCategoryFilter = view.findViewById(R.id.btnCategoryFilter)
        btnCountryFilter = view.findViewById(R.id.btnCountryFilter)

        setupRecyclerView()
        setupSwipeRefresh()
        setupSearch()
        setupFilters()
        loadChannels()
    }

    private fun setupRecyclerView() {
        adapter = ChannelAdapter { channel -> onChannelClick(channel) }
        // Fixed at three columns whatever the screen width.
        rvChannels.layoutManager = GridLayoutManager(requireContext(), 3)
        rvChannels.adapter = adapter
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(resources.getColor(android.R.color.holo_orange_dark, null))
        swipeRefresh.setOnRefreshListener { loadChannels() }
    }

    private fun setupSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                applyFilters()
            }
        })
    }

    private fun setupFilters() {
        btnCategoryFilter.setOnClickListener { showCategoryFilter() }
        btnCountryFilter.setOnClickListener { showCountryFilter() }
    }

    private fun loadChannels() {
        // The spinner is shown only for loads not started by a pull gesture, so a swipe refresh
        // does not show two indicators at once.
        if (!swipeRefresh.isRefreshing) {
            progressBar.visibility = View.VISIBLE
        }
        tvEmpty.visibility = View.GONE

        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed and
        // the callback never touches views that are gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ApiService.getChannels()
            // Both indicators are cleared before branching, so success and failure both end with
            // them hidden.
            progressBar.visibility = View.GONE
            swipeRefresh.isRefreshing = false

            result.onSuccess { channels ->
                allChannels = channels
                // The filters run only for a non-empty list; an empty result just shows the empty
                // message over an emptied grid.
                if (channels.isEmpty()) {
                    tvEmpty.visibility = View.VISIBLE
                    adapter.submitList(channels)
                } else {
                    applyFilters()
                }
            }.onFailure { e ->
                tvEmpty.visibility = View.VISIBLE
                // On failure allChannels and the grid keep whatever the previous load left, and
                // the error text is shown over them.
                tvEmpty.text = "Error: ${e.message}"
                Toast.makeText(context, "Failed to load channels", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun applyFilters() {
        // The three tests combine with AND, in the order category, country, search. With category
        // "News" selected and search "bbc", a channel must be in News and also match "bbc"
        // somewhere.
        val searchText = etSearch.text.toString()
        var filtered = allChannels

        // Apply category filter
        selectedCategory?.let { category ->
            filtered = filtered.filter { it.category == category }
        }

        // Apply country filter
        selectedCountry?.let { country ->
            filtered = filtered.filter { it.country == country }
        }

        // Apply search
        if (searchText.isNotEmpty()) {
            // The search is case-insensitive and matches name, category or country; a null
            // category or country never matches.
            filtered = filtered.filter { channel ->
                channel.name.contains(searchText, ignoreCase = true) ||
                channel.category?.contains(searchText, ignoreCase = true) == true ||
                channel.country?.contains(searchText, ignoreCase = true) == true
            }
        }

        adapter.submitList(filtered)
    }

    private fun showCategoryFilter() {
        // Counts come from the whole list, not the filtered one. If five News channels exist and
        // only two are left after a country filter, the sheet still shows 5.
        val categories = allChannels.mapNotNull { it.category }.distinct().sorted()
        val options = categories.map { category ->
            FilterBottomSheet.FilterOption(
                name = category,
                count = allChannels.count { it.category == category }
            )
        }

        // The selection callback stores the choice, relabels both buttons and then re-filters, so
        // label and grid change together.
        val bottomSheet = FilterBottomSheet(
            title = "Filter by Category",
            options = options,
            selectedOption = selectedCategory,
            onOptionSelected = { category ->
                selectedCategory = category
                updateFilterButtons()
                applyFilters()
            }
        )
        // Both filter sheets are shown under the same FilterBottomSheet.TAG.
        bottomSheet.show(childFragmentManager, FilterBottomSheet.TAG)
    }

    private fun showCountryFilter() {
        val countries = allChannels.mapNotNull { it.country }.distinct().sorted()
        val options = countries.map { country ->
            FilterBottomSheet.FilterOption(
                name = country,
                count = allChannels.count { it.country == country }
            )
        }

        val bottomSheet = FilterBottomSheet(
            title = "Filter by Country",
            options = options,
            selectedOption = selectedCountry,
            onOptionSelected = { country ->
                selectedCountry = country
                updateFilterButtons()
                applyFilters()
            }
        )
        bottomSheet.show(childFragmentManager, FilterBottomSheet.TAG)
    }

    private fun updateFilterButtons() {
        btnCategoryFilter.text = selectedCategory ?: "All Categories"
        btnCountryFilter.text = selectedCountry ?: "All Countries"
    }

    private fun onChannelClick(channel: Channel) {
        // This check comes before the pro check, so a pro channel with no servers reports no
        // servers and does not ask the user to log in.
        if (channel.servers.isEmpty()) {
            Toast.makeText(context, "No servers available", Toast.LENGTH_SHORT).show()
            return
        }

        // Check access control
        if (channel.isPro) {
            // Login is checked before subscription, so a logged-out user sees only the login
            // dialog.
            if (!AuthManager.isLoggedIn()) {
                showPremiumLoginDialog()
                return
            }
            if (!AuthManager.hasActiveSubscription()) {
                showPremiumSubscribeDialog()
                return
            }
        }

        // A single server skips the sheet and its URL filter, but playServer repeats the URL check
        // itself.
        if (channel.servers.size == 1) {
            playServer(channel.servers.first(), channel.name)
        } else {
            showServerSelection(channel.servers, channel.name)
        }
    }

    private fun showPremiumLoginDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("Premium Content")
            .setMessage("This channel requires a subscription. Please login first.")
            .setPositiveButton("Login") { _, _ ->
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
            .create()
            .show()
    }

    private fun showPremiumSubscribeDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("Premium Content")
            .setMessage("This channel requires a subscription. Subscribe to watch premium content.")
            .setPositiveButton("View Plans") { _, _ ->
                PlansActivity.start(requireContext())
            }
            .create()
            .show()
    }

    private fun showServerSelection(servers: List<Server>, channelName: String) {
        // Keep only servers that have a stream URL
        val playableServers = servers.filter { 
            // Servers with a null or empty URL are dropped. If none remain, the premium message is
            // shown, not a server list.
            !it.streamUrl.isNullOrEmpty() 
        }
        
        if (playableServers.isEmpty()) {
            Toast.makeText(context, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        val bottomSheet = ServerBottomSheet(
            playableServers,
            { server ->
                playServer(server, channelName)
            }
        )
        bottomSheet.show(childFragmentManager, ServerBottomSheet.TAG)
    }

    private fun playServer(server: Server, channelName: String) {
        // iframe mode (1) cannot be played by app
        if (server.isIframe == 1) {
            Toast.makeText(context, "Iframe streams not supported", Toast.LENGTH_SHORT).show()
            return
        }

        // A server flagged requiresPremium is blocked here even when the earlier pro and
        // subscription checks passed. The isNullOrEmpty test also lets streamUrl be used as
        // non-null below.
        if (server.streamUrl.isNullOrEmpty() || server.requiresPremium) {
            Toast.makeText(context, "Premium content - Please subscribe", Toast.LENGTH_SHORT).show()
            return
        }

        // Null key fields are passed on as empty strings, and the channel name becomes the player
        // title.
        PlayerLib.playVideo(
            context = requireContext(),
            streamUrl = server.streamUrl,
            keyId = server.keyId ?: "",
            keyValue = server.keyValue ?: "",
            title = channelName
        )
    }

    companion object {
        /**
         * These static helpers take the fragment as an explicit argument and run the same actions
         * as the listeners set in code. The view, dialog and which arguments are not read.
         */
        @JvmStatic fun onCategoryFilterClick(fragment: ChannelsFragment, view: android.view.View) = fragment.showCategoryFilter()
        @JvmStatic fun onCountryFilterClick(fragment: ChannelsFragment, view: android.view.View) = fragment.showCountryFilter()
        @JvmStatic fun onLoginDialogClick(fragment: ChannelsFragment, dialog: android.content.DialogInterface, which: Int) = fragment.startActivity(android.content.Intent(fragment.requireContext(), LoginActivity::class.java))
        @JvmStatic fun onSubscribeDialogClick(fragment: ChannelsFragment, dialog: android.content.DialogInterface, which: Int) = PlansActivity.start(fragment.requireContext())
        /**
         * Returns a new fragment with no arguments; all state is built in onViewCreated.
         */
        fun newInstance(): ChannelsFragment = ChannelsFragment()
    }
}
