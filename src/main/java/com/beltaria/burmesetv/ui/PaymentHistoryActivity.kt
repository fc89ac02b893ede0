/*
 * Shows the signed-in user's payment history as a list with pull-to-refresh. onCreate binds the
 * views and then calls loadData, which fetches records through ApiService.getPaymentHistory on the
 * activity's lifecycleScope. When the fetch returns, loadData hides the loading indicators and
 * then either shows the empty state, installs a new PaymentHistoryAdapter, or shows a toast with
 * the error. The swipe gesture reruns the same loadData. The inner adapter draws each record: it
 * colours the status, hides a missing reference or rejection note, and turns the creation
 * timestamp into a readable local time.
 */
package com.beltaria.burmesetv.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.models.PaymentHistory
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class PaymentHistoryActivity : AppCompatActivity() {
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvPayments: RecyclerView
    private lateinit var emptyState: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var btnBack: ImageButton

    companion object {
        /**
         * Takes any Context and starts the screen with a plain explicit intent that carries no
         * extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PaymentHistoryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_history)

        initViews()
        // Must come after initViews, because loadData reads the lateinit views and would throw
        // UninitializedPropertyAccessException if they were not yet bound.
        loadData()
    }

    private fun initViews() {
        swipeRefresh = findViewById(R.id.swipe_refresh)
        rvPayments = findViewById(R.id.rv_payments)
        emptyState = findViewById(R.id.empty_state)
        progressBar = findViewById(R.id.progress_bar)
        btnBack = findViewById(R.id.btn_back)

        rvPayments.layoutManager = LinearLayoutManager(this)

        btnBack.setOnClickListener { finish() }
        swipeRefresh.setOnRefreshListener { loadData() }
        swipeRefresh.setColorSchemeColors(Color.parseColor("#E91E63"))
    }

    private fun loadData() {
        // When the swipe gesture started the load, its own spinner is already turning, so the
        // centre progress bar stays hidden to avoid showing two indicators at once.
        if (!swipeRefresh.isRefreshing) {
            progressBar.visibility = View.VISIBLE
        }
        emptyState.visibility = View.GONE

        // The coroutine is cancelled when the activity is destroyed, so the callbacks below do not
        // run against views that are gone.
        lifecycleScope.launch {
            val result = ApiService.getPaymentHistory()
            // Both indicators are cleared before the result is checked, so they stop on success
            // and on failure alike.
            swipeRefresh.isRefreshing = false
            progressBar.visibility = View.GONE

            result.onSuccess { payments ->
                if (payments.isEmpty()) {
                    emptyState.visibility = View.VISIBLE
                    rvPayments.visibility = View.GONE
                } else {
                    emptyState.visibility = View.GONE
                    rvPayments.visibility = View.VISIBLE
                    // Each load builds a new adapter, so the whole list is replaced rather than
                    // updated item by item.
                    rvPayments.adapter = PaymentHistoryAdapter(payments)
                }
            }

            // On failure the list keeps whatever it showed before, and the empty state stays
            // hidden because it was set to GONE at the start of the load.
            result.onFailure {
                Toast.makeText(this@PaymentHistoryActivity, "Error: ${it.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    inner class PaymentHistoryAdapter(private val payments: List<PaymentHistory>) :
        RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvPlanName: TextView = view.findViewById(R.id.tv_plan_name)
            val tvStatus: TextView = view.findViewById(R.id.tv_status)
            val tvAmount: TextView = view.findViewById(R.id.tv_amount)
            val tvTransactionId: TextView = view.findViewById(R.id.tv_transaction_id)
            val tvDate: TextView = view.findViewById(R.id.tv_date)
            val tvAdminNotes: TextView = view.findViewById(R.id.tv_admin_notes)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_payment_history, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val payment = payments[position]

            holder.tvPlanName.text = payment.plan?.name ?: "Unknown Plan"
            // toInt drops any fractional part rather than rounding, so an amount of 4999.9 is
            // shown as "4999 MMK".
            holder.tvAmount.text = "${payment.amount.toInt()} MMK"

            // Status
            holder.tvStatus.text = payment.status.replaceFirstChar { it.uppercase() }

            // Status color
            val statusColor = when (payment.status) {
                "approved" -> "#4CAF50"
                "rejected" -> "#F44336"
                else -> "#FF9800"
            }
            // The match is exact and case-sensitive, so any other value, such as "pending" or
            // "Approved", gets the orange background.
            holder.tvStatus.setBackgroundColor(Color.parseColor(statusColor))

            // Transaction ID
            if (!payment.transactionId.isNullOrEmpty()) {
                // Both branches set the visibility because holders are recycled, and a row would
                // otherwise inherit whether the previous row showed a reference.
                holder.tvTransactionId.visibility = View.VISIBLE
                holder.tvTransactionId.text = "Ref: ${payment.transactionId}"
            } else {
                holder.tvTransactionId.visibility = View.GONE
            }

            // Date
            try {
                // The pattern carries no zone, so the text is read in the device zone unless the
                // line below switches the parser to UTC.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                if (payment.createdAt.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val outputFormat = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault())
                // Cutting to 19 characters keeps only the "yyyy-MM-ddTHH:mm:ss" part, dropping any
                // fraction or zone suffix, so the time is read in the device's default zone, or in
                // UTC when the string ends in "Z".
                val date = inputFormat.parse(payment.createdAt.take(19))
                // outputFormat has no zone set, so a UTC timestamp is shown converted to the
                // device's local time. If parse returns null, the raw string is shown instead.
                holder.tvDate.text = date?.let { outputFormat.format(it) } ?: payment.createdAt
            } catch (e: Exception) {
                // A string that cannot be parsed falls back to its first ten characters, which is
                // the yyyy-MM-dd part of an ISO timestamp.
                holder.tvDate.text = payment.createdAt.take(10)
            }

            // Admin notes (rejection reason)
            if (payment.status == "rejected" && !payment.adminNotes.isNullOrEmpty()) {
                // Notes appear only on rejected payments. An approved or pending payment that has
                // notes still hides them.
                holder.tvAdminNotes.visibility = View.VISIBLE
                holder.tvAdminNotes.text = "Reason: ${payment.adminNotes}"
            } else {
                holder.tvAdminNotes.visibility = View.GONE
            }
        }

        /**
         * Counts the list given to the adapter. An empty list never reaches the adapter, because
         * loadData shows the empty state instead.
         */
        override fun getItemCount(): Int = payments.size
    }
}
