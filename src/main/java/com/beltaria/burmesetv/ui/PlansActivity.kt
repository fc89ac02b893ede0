/*
 * Shows the subscription plans and the bank accounts to pay into, each fetched from ApiService
 * inside one coroutine started from onCreate. initViews binds the views and layout managers, then
 * loadData requests plans and then bank accounts in turn, giving each list to its own inner
 * RecyclerView adapter and hiding the spinner after the second request returns. Tapping subscribe
 * on a paid plan calls onPlanSelected, which either sends the user to LoginActivity or opens
 * PaymentRequestActivity with the plan's id, name and price as extras. Tapping a bank account row,
 * or its copy button, puts the account number on the clipboard.
 */
package com.beltaria.burmesetv.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.load
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.auth.AuthManager
import com.beltaria.burmesetv.models.BankAccount
import com.beltaria.burmesetv.models.PlanInfo
import kotlinx.coroutines.launch

class PlansActivity : AppCompatActivity() {

    private lateinit var rvPlans: RecyclerView
    private lateinit var rvBankAccounts: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView
    private lateinit var btnBack: ImageButton
    private var selectedPlan: PlanInfo? = null

    companion object {
        /**
         * Convenience launcher, so callers need no knowledge of this activity's extras, since it
         * takes none.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PlansActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)
        // Must run before loadData, which touches progressBar and both RecyclerViews; these are
        // lateinit and would throw if read before initViews assigns them.
        initViews()
        loadData()
    }

    private fun initViews() {
        rvPlans = findViewById(R.id.rvPlans)
        rvBankAccounts = findViewById(R.id.rvBankAccounts)
        progressBar = findViewById(R.id.progressBar)
        tvEmpty = findViewById(R.id.tvEmpty)
        btnBack = findViewById(R.id.btnBack)

        rvPlans.layoutManager = LinearLayoutManager(this)
        rvBankAccounts.layoutManager = LinearLayoutManager(this)

        btnBack.setOnClickListener { finish() }
    }

    private fun loadData() {
        progressBar.visibility = View.VISIBLE
        // lifecycleScope cancels this coroutine when the activity is destroyed, and it runs on the
        // main thread, so the adapters and visibility can be set directly after each call returns.
        lifecycleScope.launch {
            val plansResult = ApiService.getPlans()
            if (plansResult.isSuccess) {
                // On failure no adapter is attached, so the plans list stays blank and only the
                // toast below reports it.
                rvPlans.adapter = PlansAdapter(plansResult.getOrThrow()) { plan ->
                    onPlanSelected(plan)
                }
            }
            if (plansResult.isFailure) {
                Toast.makeText(this@PlansActivity, "Failed to load plans", Toast.LENGTH_SHORT).show()
            }

            // Bank accounts are loaded even when the plans request failed
            val accountsResult = ApiService.getBankAccounts()
            if (accountsResult.isSuccess) {
                // If this request fails, the accounts list is left without an adapter and no
                // message is shown.
                rvBankAccounts.adapter = BankAccountsAdapter(accountsResult.getOrThrow()) { account ->
                    copyToClipboard(account.accountNumber)
                }
            }
            progressBar.visibility = View.GONE
        }
    }

    /**
     * The clip label is fixed to "Account Number" whatever text is passed, and the toast repeats
     * the copied text.
     */
    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Account Number", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied: $text", Toast.LENGTH_SHORT).show()
    }

    fun onPlanSelected(selectedPlan: PlanInfo) {
        val isLoggedIn = AuthManager.isLoggedIn()
        // LoginActivity is started without finishing this screen, so it stays on the back stack;
        // the tapped plan is not passed to login, and the user must tap subscribe again
        // afterwards.
        if (!isLoggedIn) {
            Toast.makeText(this, "Please login first", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }

        this.selectedPlan = selectedPlan
        val intent = Intent(this@PlansActivity, PaymentRequestActivity::class.java)
        // A null id is sent as 0, and the price string is parsed to a Double, so "15000" becomes
        // 15000.0 while a null or unparseable price such as "abc" becomes 0.0.
        intent.putExtra("plan_id", selectedPlan.id ?: 0)
        intent.putExtra("plan_name", selectedPlan.name)
        val priceValue = selectedPlan.price?.toDoubleOrNull() ?: 0.0
        intent.putExtra("plan_price", priceValue)
        startActivity(intent)
    }

    /**
     * Inner class so its bind logic can build feature text and route subscribe taps through the
     * callback given by loadData.
     */
    inner class PlansAdapter(
        private val plans: List<PlanInfo>,
        private val onPlanClick: (PlanInfo) -> Unit
    ) : RecyclerView.Adapter<PlansAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvPlanName: TextView = view.findViewById(R.id.tvPlanName)
            val tvDuration: TextView = view.findViewById(R.id.tvDuration)
            val tvPrice: TextView = view.findViewById(R.id.tvPrice)
            val tvDescription: TextView = view.findViewById(R.id.tvDescription)
            val tvFeatures: TextView = view.findViewById(R.id.tvFeatures)
            val btnSubscribe: Button = view.findViewById(R.id.btnSubscribe)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_plan, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val plan = plans[position]
            holder.tvPlanName.text = plan.name
            // A missing duration is shown as 30, so null displays "30 Days".
            holder.tvDuration.text = "${plan.durationDays ?: 30} Days"
            val priceValue = plan.price?.toDoubleOrNull() ?: 0.0
            // toInt truncates rather than rounds, so a price of "4999.99" shows as "4999 MMK".
            holder.tvPrice.text = "${priceValue.toInt()} MMK"
            holder.tvDescription.text = plan.description ?: "Premium subscription plan"

            val features = plan.features
            if (features != null) {
                val featuresBuilder = StringBuilder()
                // ads being false means the plan is ads-free; each bullet ends in a newline, and
                // the trailing one is trimmed before display.
                if (!features.ads) featuresBuilder.append("\u2022 Ads Free\n")
                features.quality?.let { featuresBuilder.append("\u2022 $it Quality\n") }
                if (features.download) featuresBuilder.append("\u2022 Download Allowed\n")
                val featuresText = featuresBuilder.toString()
                holder.tvFeatures.text = featuresText.trimEnd()
                // With ads true, no quality and no download the builder stays empty and the row is
                // hidden; both branches set visibility because recycled holders keep the previous
                // plan's state.
                holder.tvFeatures.visibility = if (featuresText.isNotEmpty()) View.VISIBLE else View.GONE
            } else {
                holder.tvFeatures.visibility = View.GONE
            }

            // Free or zero-priced plans offer no subscribe button
            if (priceValue <= 0 || plan.isFree) {
                holder.btnSubscribe.visibility = View.GONE
            } else {
                holder.btnSubscribe.visibility = View.VISIBLE
                // The listener is replaced on every bind so a recycled holder subscribes to its
                // current plan, not an earlier one.
                holder.btnSubscribe.setOnClickListener { onPlanClick(plan) }
            }
        }

        override fun getItemCount() = plans.size
    }

    inner class BankAccountsAdapter(
        private val accounts: List<BankAccount>,
        private val onCopyClick: (BankAccount) -> Unit
    ) : RecyclerView.Adapter<BankAccountsAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivQrCode: ImageView = view.findViewById(R.id.ivQrCode)
            val tvBankName: TextView = view.findViewById(R.id.tvBankName)
            val tvAccountName: TextView = view.findViewById(R.id.tvAccountName)
            val tvAccountNumber: TextView = view.findViewById(R.id.tvAccountNumber)
            val btnCopy: ImageButton = view.findViewById(R.id.btnCopy)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_account, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val account = accounts[position]
            holder.tvBankName.text = account.bankName
            holder.tvAccountName.text = account.accountName
            holder.tvAccountNumber.text = account.accountNumber

            // Clearing the drawable when there is no URL stops a recycled row from showing another
            // account's QR code.
            if (!account.qrCodeUrl.isNullOrEmpty()) {
                holder.ivQrCode.load(account.qrCodeUrl)
            } else {
                holder.ivQrCode.setImageDrawable(null)
            }

            // Both the copy button and the whole row trigger the same copy callback.
            holder.btnCopy.setOnClickListener { onCopyClick(account) }
            holder.itemView.setOnClickListener { onCopyClick(account) }
        }

        override fun getItemCount() = accounts.size
    }
}
