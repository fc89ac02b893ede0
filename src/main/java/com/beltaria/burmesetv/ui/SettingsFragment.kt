/*
 * Renders the account part of the settings screen from the member, plan and subscription cached in
 * AuthManager, and links out to the login, plans, payment history and device history screens.
 * onViewCreated binds every lateinit view, attaches the click listeners and then calls
 * updateAccountUI, which reads only local AuthManager state. A successful login result, a logout
 * and a pull-to-refresh all write to AuthManager first and then call updateAccountUI to redraw.
 * The companion's static functions take the fragment explicitly and forward to the same private
 * actions that the listeners use.
 */
package com.beltaria.burmesetv.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.auth.AuthManager
import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var accountSection: LinearLayout
    private lateinit var loginButton: Button
    private lateinit var tvMemberEmail: TextView
    private lateinit var tvMemberPlan: TextView
    private lateinit var tvSubscriptionStatus: TextView
    private lateinit var btnLogout: Button
    private lateinit var loggedInSection: LinearLayout
    private lateinit var loggedOutSection: LinearLayout

    /**
     * Registered as a field initializer so the launcher exists before the fragment is started,
     * which the Activity Result API requires. Only RESULT_OK redraws the screen, so a cancelled
     * login leaves the UI unchanged.
     */
    private val loginLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            updateAccountUI()
        }
    }

    companion object {
        /**
         * These static entry points ignore their dialog, which and view parameters and just route
         * to the fragment's own methods or start screens with its context.
         */
        @JvmStatic fun onLogoutConfirmed(fragment: SettingsFragment, dialog: android.content.DialogInterface, which: Int) = fragment.performLogout()
        @JvmStatic fun onRefreshSubscriptionRequested(fragment: SettingsFragment) = fragment.refreshSubscriptionStatus()
        @JvmStatic fun onSubscribeButtonClick(fragment: SettingsFragment, v: android.view.View) = PlansActivity.start(fragment.requireContext())
        @JvmStatic fun onLoginButtonClick(fragment: SettingsFragment, v: android.view.View) = fragment.loginLauncher.launch(android.content.Intent(fragment.requireContext(), LoginActivity::class.java))
        @JvmStatic fun onLogoutButtonClick(fragment: SettingsFragment, v: android.view.View) = fragment.showLogoutConfirmation()
        @JvmStatic fun onPlansClick(fragment: SettingsFragment, v: android.view.View) = PlansActivity.start(fragment.requireContext())
        @JvmStatic fun onPaymentHistoryClick(fragment: SettingsFragment, v: android.view.View) = PaymentHistoryActivity.start(fragment.requireContext())
        @JvmStatic fun onDeviceHistoryClick(fragment: SettingsFragment, v: android.view.View) = DeviceHistoryActivity.start(fragment.requireContext())
        /**
         * The fragment carries no arguments, so this is the same as calling the constructor.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            view.findViewById<TextView>(R.id.tvVersion).text = getAppVersion()

            // Setup SwipeRefreshLayout
            swipeRefresh = view.findViewById(R.id.swipeRefresh)
            swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright)
            // A hex literal above Int.MAX_VALUE is a Long in Kotlin, so toInt() turns it into the
            // signed Int colour value that the method takes.
            swipeRefresh.setProgressBackgroundColorSchemeColor(0xFF1E1E1E.toInt())
            // The spinner is cleared inside refreshSubscriptionStatus on every path, including the
            // logged-out early return.
            swipeRefresh.setOnRefreshListener {
                refreshSubscriptionStatus()
            }

            // Account section
            accountSection = view.findViewById(R.id.accountSection)
            loginButton = view.findViewById(R.id.loginButton)
            tvMemberEmail = view.findViewById(R.id.tvMemberEmail)
            tvMemberPlan = view.findViewById(R.id.tvMemberPlan)
            tvSubscriptionStatus = view.findViewById(R.id.tvSubscriptionStatus)
            btnLogout = view.findViewById(R.id.btnLogout)
            loggedInSection = view.findViewById(R.id.loggedInSection)
            loggedOutSection = view.findViewById(R.id.loggedOutSection)

            // Must run after all the lateinit assignments above, because both calls touch those
            // fields and would throw UninitializedPropertyAccessException otherwise.
            setupListeners()
            updateAccountUI()
        }

    private fun setupListeners() {
        // Login button
        loginButton.setOnClickListener {
            val intent = Intent(requireContext(), LoginActivity::class.java)
            loginLauncher.launch(intent)
        }

        // Logout button
        btnLogout.setOnClickListener {
            showLogoutConfirmation()
        }

        // Buy Subscription button
        view?.findViewById<Button>(R.id.btnBuySubscription)?.setOnClickListener {
            PlansActivity.start(requireContext())
        }

        // Payment History button
        view?.findViewById<Button>(R.id.btnPaymentHistory)?.setOnClickListener {
            PaymentHistoryActivity.start(requireContext())
        }

        // Device History button
        view?.findViewById<Button>(R.id.btnDeviceHistory)?.setOnClickListener {
            DeviceHistoryActivity.start(requireContext())
        }
    }

    private fun showLogoutConfirmation() {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle("Logout")
            .setMessage("Are you sure you want to log out?")
            .setPositiveButton("Logout") { _, _ ->
                performLogout()
            }
            .show()
    }

    private fun performLogout() {
        // Runs in lifecycleScope, so it is cancelled with the fragment. The server logout is
        // awaited before local auth state is cleared, and the redraw then reads the cleared state.
        lifecycleScope.launch {
            ApiService.logout()
            AuthManager.logout()
            updateAccountUI()
            Toast.makeText(requireContext(), "Logged out successfully", Toast.LENGTH_SHORT).show()
        }
    }

    private fun refreshSubscriptionStatus() {
        // Without a session there is nothing to fetch, so this stops the spinner at once and skips
        // the network call.
        if (!AuthManager.isLoggedIn()) {
            swipeRefresh.isRefreshing = false
            return
        }

        lifecycleScope.launch {
            try {
                // Fetch user data and subscription info
                val result = ApiService.refreshUserData()
                // The success value is destructured into member, plan and subscription. All three
                // are saved before updateAccountUI runs, so the redraw sees a consistent snapshot.
                result.onSuccess { (member, plan, subscription) ->
                    AuthManager.saveMember(member)
                    AuthManager.savePlan(plan)
                    AuthManager.saveSubscription(subscription)
                    updateAccountUI()
                    Toast.makeText(requireContext(), "Subscription status updated", Toast.LENGTH_SHORT).show()
                }
                result.onFailure {
                    Toast.makeText(requireContext(), "Failed to refresh: ${it.message}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Catches exceptions thrown outside the returned Result, such as those from the
                // call itself or from the save and redraw steps.
                Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, on failure, on a caught error and on cancellation, so the
                // refresh spinner never stays stuck.
                swipeRefresh.isRefreshing = false
            }
        }
    }

    fun updateAccountUI() {
        // Reads only cached AuthManager state and makes no network request, so it is cheap to call
        // after every state change.
        if (AuthManager.isLoggedIn()) {
            loggedOutSection.visibility = View.GONE
            loggedInSection.visibility = View.VISIBLE

            val member = AuthManager.getMember()
            val plan = AuthManager.getPlan()
            val subscription = AuthManager.getSubscription()

            // The fallbacks apply when the cached member or plan is null.
            tvMemberEmail.text = member?.email ?: "Unknown"
            tvMemberPlan.text = plan?.name ?: "Free"

            // Subscription countdown elements
            val subExpirySection = view?.findViewById<LinearLayout>(R.id.subExpirySection)
            val tvRemainingDays = view?.findViewById<TextView>(R.id.tvRemainingDays)
            val btnRenew = view?.findViewById<Button>(R.id.btnRenewSubscriptionSettings)

            // Needs both a cached subscription object and AuthManager's active check. Otherwise
            // the countdown section is hidden.
            if (subscription != null && AuthManager.hasActiveSubscription()) {
                val remainingDays = subscription.remainingDays
                tvSubscriptionStatus.text = "$remainingDays days remaining"
                tvSubscriptionStatus.setTextColor(resources.getColor(android.R.color.holo_green_light, null))

                // Show subscription expiry section
                subExpirySection?.visibility = View.VISIBLE
                // The text tiers are 1 or less, 2 to 7, and above 7: 0 gives "0 day left!", 1
                // gives "1 day left!", 5 gives "5 days left" and 30 gives "30 days".
                tvRemainingDays?.text = when {
                    remainingDays <= 1 -> "$remainingDays day left!"
                    remainingDays <= 7 -> "$remainingDays days left"
                    else -> "$remainingDays days"
                }

                // Change color based on urgency
                when {
                    // The colour tiers differ from the text tiers: 3 or less is red, 4 to 7 is
                    // orange and above 7 is white, so 5 days shows "5 days left" in orange.
                    remainingDays <= 3 -> tvRemainingDays?.setTextColor(resources.getColor(android.R.color.holo_red_light, null))
                    remainingDays <= 7 -> tvRemainingDays?.setTextColor(resources.getColor(android.R.color.holo_orange_light, null))
                    else -> tvRemainingDays?.setTextColor(resources.getColor(android.R.color.white, null))
                }

                // Renew button click
                btnRenew?.setOnClickListener {
                    // The listener is set again on every logged-in redraw and replaces the
                    // previous one, so handlers do not stack up.
                    PlansActivity.start(requireContext())
                }
            } else {
                tvSubscriptionStatus.text = "No active subscription"
                tvSubscriptionStatus.setTextColor(resources.getColor(android.R.color.darker_gray, null))
                subExpirySection?.visibility = View.GONE
            }
        } else {
            // Only the sections are switched here, and the hidden logged-in views keep their last
            // text until the next logged-in redraw.
            loggedOutSection.visibility = View.VISIBLE
            loggedInSection.visibility = View.GONE
        }
    }

    private fun getAppVersion(): String {
        return try {
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            // versionName can be null in PackageInfo, and any lookup error also falls back to the
            // same default string.
            packageInfo.versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }
}
