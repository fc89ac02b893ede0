/*
 * Shows a list of devices fetched from ApiService.getDevices(), with pull-to-refresh, a loading
 * spinner and an empty-state view. onCreate binds the views and then starts the first load. Each
 * load runs in the activity's lifecycleScope, clears both loading indicators once the call
 * returns, and either shows the empty state or installs a new adapter for the returned list. The
 * inner adapter fills each row with a name, an OS line, a "current" badge with a tinted icon, and
 * a formatted last-active time.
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
import android.widget.ImageView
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
import com.beltaria.burmesetv.models.DeviceHistory

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

class DeviceHistoryActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DeviceHistoryActivity::class.java))
        }
    }

    /**
     * These are all assigned in initViews, which must run before loadData reads any of them, or
     * the lateinit access throws.
     */
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvDevices: RecyclerView
    private lateinit var emptyState: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var btnBack: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_history)

        // Views are bound first because loadData at once reads swipeRefresh.isRefreshing and
        // changes the other views.
        initViews()
        loadData()
    }

    private fun initViews() {
        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvDevices = findViewById(R.id.rvDevices)
        emptyState = findViewById(R.id.emptyState)
        progressBar = findViewById(R.id.progressBar)
        btnBack = findViewById(R.id.btnBack)

        rvDevices.layoutManager = LinearLayoutManager(this)

        btnBack.setOnClickListener { finish() }

        // Each pull calls loadData again and issues a new request.
        swipeRefresh.setOnRefreshListener { loadData() }
        swipeRefresh.setColorSchemeColors(Color.parseColor("#E91E63"))
    }

    private fun loadData() {
        // A swipe already shows its own spinner, so the centre progress bar appears only for loads
        // not started by a swipe, such as the first one from onCreate.
        if (!swipeRefresh.isRefreshing) progressBar.visibility = View.VISIBLE
        emptyState.visibility = View.GONE

        // lifecycleScope cancels this coroutine when the activity is destroyed, so the view
        // updates below do not run after that.
        lifecycleScope.launch {
            val result = ApiService.getDevices()

            // Both indicators are cleared before the result is checked, so they stop on success
            // and on failure alike.
            swipeRefresh.isRefreshing = false
            progressBar.visibility = View.GONE

            // On failure only a toast is shown, and the list keeps whatever adapter and visibility
            // it had before.
            result.onSuccess { devices ->
                if (devices.isEmpty()) {
                    emptyState.visibility = View.VISIBLE
                    rvDevices.visibility = View.GONE
                } else {
                    emptyState.visibility = View.GONE
                    rvDevices.visibility = View.VISIBLE
                    // Each successful load replaces the whole adapter instead of updating the old
                    // one.
                    rvDevices.adapter = DeviceHistoryAdapter(devices)
                }
            }.onFailure { error ->
                Toast.makeText(this@DeviceHistoryActivity, "Error: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    inner class DeviceHistoryAdapter(
        private val devices: List<DeviceHistory>
    ) : RecyclerView.Adapter<DeviceHistoryAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivDeviceIcon: ImageView = view.findViewById(R.id.ivDeviceIcon)
            val tvDeviceName: TextView = view.findViewById(R.id.tvDeviceName)
            val tvCurrentBadge: TextView = view.findViewById(R.id.tvCurrentBadge)
            val tvDeviceModel: TextView = view.findViewById(R.id.tvDeviceModel)
            val tvLastActive: TextView = view.findViewById(R.id.tvLastActive)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_device_history, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val device = devices[position]
            // The name falls back in order. For example, a null deviceModel with deviceName
            // "Tablet" shows "Tablet", and if both are null the row shows "Unknown Device".
            holder.tvDeviceName.text = device.deviceModel ?: device.deviceName ?: "Unknown Device"
            holder.tvDeviceModel.text = device.deviceOs ?: "Unknown OS"

            // Current badge
            if (device.isCurrent) {
                holder.tvCurrentBadge.visibility = View.VISIBLE
                // Both branches set the badge and the tint because rows are recycled, so a
                // non-current row could otherwise keep the green tint of an earlier current row.
                holder.ivDeviceIcon.setColorFilter(Color.parseColor("#4CAF50"))
            } else {
                holder.tvCurrentBadge.visibility = View.GONE
                holder.ivDeviceIcon.setColorFilter(Color.parseColor("#888888"))
            }

            // Format last active date
            val dateStr = device.lastActiveAt
            if (dateStr != null) {
                holder.tvLastActive.visibility = View.VISIBLE
                try {
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    // Only strings ending in "Z" are read as UTC. Any other string is read in the
                    // device's default zone.
                    if (dateStr.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val outputFormat = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault())
                    // Keeps only the date and time fields, so fractional seconds or a zone suffix
                    // such as ".123Z" are dropped and the time is read in the device's default
                    // zone, or in UTC when the string ends in "Z".
                    val cleaned = dateStr.take(19) // Take only first 19 chars: yyyy-MM-ddTHH:mm:ss
                    // A prefix that does not match the pattern makes parse throw, which sends the
                    // row to the fallback below.
                    val date = inputFormat.parse(cleaned)
                    holder.tvLastActive.text = "Last active: ${date?.let { outputFormat.format(it) }}"
                } catch (e: Exception) {
                    // As a fallback the row shows the first 10 characters, which is the yyyy-MM-dd
                    // part when the string begins that way.
                    holder.tvLastActive.text = "Last active: ${dateStr.take(10)}"
                }
            } else {
                // The row is hidden explicitly so that a recycled row does not show the previous
                // device's time.
                holder.tvLastActive.visibility = View.GONE
            }
        }

        override fun getItemCount(): Int = devices.size
    }
}
