/*
 * Lets the user send a payment request for a plan. onCreate shows the plan details passed in the
 * intent, loads bank accounts from ApiService into a selectable list and wires the buttons.
 * Picking an image fills selectedSlipUri and copies the image into a cache file held in slipFile.
 * Tapping an account row sets selectedBankAccount and copies its number to the clipboard.
 * submitPayment needs both slipFile and selectedBankAccount before it uploads the slip with an
 * optional transaction ID and notes. The nested adapter tracks which row is highlighted and
 * reports taps back through a callback.
 */
package com.beltaria.burmesetv.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltaria.burmesetv.R
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.models.BankAccount
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.launch

class PaymentRequestActivity : AppCompatActivity() {

    // Views
    private lateinit var tvPlanName: TextView
    private lateinit var tvPlanPrice: TextView
    private lateinit var rvBankAccounts: RecyclerView
    private lateinit var slipContainer: FrameLayout
    private lateinit var ivSlipPreview: ImageView
    private lateinit var uploadPrompt: LinearLayout
    private lateinit var etTransactionId: EditText
    private lateinit var etNotes: EditText
    private lateinit var btnSubmit: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var btnBack: ImageButton

    // Data
    private var planId: Int = 0
    private var selectedSlipUri: Uri? = null
    /**
     * Cache copy of the picked slip. submitPayment uploads this file rather than selectedSlipUri,
     * and a null here is what blocks submission.
     */
    private var slipFile: File? = null
    /**
     * Set by onBankAccountSelected, either from the automatic first-row choice or from a row tap.
     * submitPayment refuses to run while it is null and reads the bank name and number from it for
     * the notes.
     */
    private var selectedBankAccount: BankAccount? = null

    // Adapters
    private lateinit var bankAccountAdapter: BankAccountsAdapter

    // Activity result launcher for image picker
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            selectedSlipUri = it
            showSlipPreview(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_request)

        // Get plan data from intent
        planId = intent.getIntExtra("plan_id", 0)
        val planName = intent.getStringExtra("plan_name") ?: "Unknown"
        val planPrice = intent.getDoubleExtra("plan_price", 0.0)

        // Must run before the plan text is set and before the listeners are attached, because both
        // touch the lateinit views it assigns.
        initViews()

        // Setup plan info
        tvPlanName.text = planName
        // toInt truncates toward zero, so a price of 4999.9 is shown as "4999 MMK".
        tvPlanPrice.text = "${planPrice.toInt()} MMK"

        setupClickListeners()
        loadBankAccounts()
    }

    private fun initViews() {
        tvPlanName = findViewById(R.id.tv_plan_name)
        tvPlanPrice = findViewById(R.id.tv_plan_price)
        rvBankAccounts = findViewById(R.id.rv_bank_accounts)
        slipContainer = findViewById(R.id.slip_container)
        ivSlipPreview = findViewById(R.id.iv_slip_preview)
        uploadPrompt = findViewById(R.id.upload_prompt)
        etTransactionId = findViewById(R.id.et_transaction_id)
        etNotes = findViewById(R.id.et_notes)
        btnSubmit = findViewById(R.id.btn_submit)
        progressBar = findViewById(R.id.progress_bar)
        btnBack = findViewById(R.id.btn_back)

        rvBankAccounts.layoutManager = LinearLayoutManager(this)
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }

        slipContainer.setOnClickListener {
            pickImageLauncher.launch("image/*")
        }

        btnSubmit.setOnClickListener {
            submitPayment()
        }
    }

    private fun loadBankAccounts() {
        // The adapter is created only when this request succeeds. Until then the list is empty and
        // selectedBankAccount stays null, so submitPayment stops with "Please select a payment
        // method".
        lifecycleScope.launch {
            ApiService.getBankAccounts().fold(
                onSuccess = { accounts ->
                    bankAccountAdapter = BankAccountsAdapter(accounts) { account ->
                        onBankAccountSelected(account)
                    }
                    rvBankAccounts.adapter = bankAccountAdapter

                    // Auto-select first account
                    if (accounts.isNotEmpty()) {
                        // Selecting here also copies the first account number and shows a toast as
                        // soon as the list loads. setSelectedPosition(0) then highlights that row,
                        // repainting only row 0 because no row was selected before.
                        onBankAccountSelected(accounts[0])
                        bankAccountAdapter.setSelectedPosition(0)
                    }
                },
                onFailure = {
                    Toast.makeText(
                        this@PaymentRequestActivity,
                        "Failed to load payment methods",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        }
    }

    private fun showSlipPreview(uri: Uri) {
        // Show image
        ivSlipPreview.setImageURI(uri)
        ivSlipPreview.visibility = View.VISIBLE
        uploadPrompt.visibility = View.GONE

        // Convert to file for upload
        try {
            val inputStream: InputStream? = contentResolver.openInputStream(uri)
            // The timestamp gives each pick its own name in cacheDir. The name ends in .jpg
            // whatever type the picked image really is.
            val tempFile = File(cacheDir, "payment_slip_${System.currentTimeMillis()}.jpg")
            FileOutputStream(tempFile).use { outputStream ->
                inputStream?.use { it.copyTo(outputStream) }
            }
            // Assigned only after the copy finishes. If the copy throws, slipFile keeps its
            // previous value until the catch clears it, so an older slip is never sent.
            slipFile = tempFile
        } catch (e: Exception) {
            slipFile = null
            e.printStackTrace()
            Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onBankAccountSelected(account: BankAccount) {
        selectedBankAccount = account
        // Every selection, including the automatic one after loading, overwrites the user's
        // clipboard with the account number.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Account Number", account.accountNumber)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Copied: ${account.accountNumber}", Toast.LENGTH_SHORT).show()
    }

    /**
     * Called with true before the request starts and with false in both result branches. Disabling
     * the submit button blocks a second request while one is running, and disabling the slip
     * container stops the slip from being replaced during the upload.
     */
    private fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        btnSubmit.isEnabled = !loading
        slipContainer.isEnabled = !loading
    }

    private fun submitPayment() {
        if (slipFile == null) {
            Toast.makeText(this, "Please select a payment slip", Toast.LENGTH_SHORT).show()
            return
        }

        if (selectedBankAccount == null) {
            Toast.makeText(this, "Please select a payment method", Toast.LENGTH_SHORT).show()
            return
        }

        // A blank field becomes null, so the API gets no transaction ID instead of an empty
        // string.
        val transactionId = etTransactionId.text.toString().takeIf { it.isNotBlank() }

        val notesBuilder = StringBuilder()
        // The account check above has already passed, so the builder always starts with the "Paid
        // to" line. A user note is then always added after a newline. For bank "A", number "123"
        // and note "hi", notes becomes "Paid to: A (123)\nhi".
        selectedBankAccount?.let { account ->
            notesBuilder.append("Paid to: ${account.bankName} (${account.accountNumber})")
        }

        val userNote = etNotes.text.toString().takeIf { it.isNotBlank() }
        if (userNote != null) {
            if (notesBuilder.isNotEmpty()) {
                notesBuilder.append("\n")
            }
            notesBuilder.append(userNote)
        }

        val notes = notesBuilder.toString().takeIf { it.isNotBlank() }

        setLoading(true)

        lifecycleScope.launch {
            // Inside the coroutine, slipFile is non-null only because of the check at the top and
            // because setLoading disabled picking a new slip. On success the activity returns
            // RESULT_OK to its caller and closes; on failure it stays open so the user can retry.
            ApiService.requestPayment(planId, slipFile!!, transactionId, notes).fold(
                onSuccess = { response ->
                    setLoading(false)
                    Toast.makeText(
                        this@PaymentRequestActivity,
                        "Payment request submitted! Status: ${response.data?.status}",
                        Toast.LENGTH_LONG
                    ).show()
                    setResult(RESULT_OK)
                    finish()
                },
                onFailure = { error ->
                    setLoading(false)
                    Toast.makeText(
                        this@PaymentRequestActivity,
                        "Error: ${error.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            )
        }
    }

    // Adapter for bank accounts
    class BankAccountsAdapter(
        private val accounts: List<BankAccount>,
        private val onAccountClick: (BankAccount) -> Unit
    ) : RecyclerView.Adapter<BankAccountsAdapter.ViewHolder>() {

        /**
         * -1 means no row is highlighted. onBindViewHolder compares each position against this
         * value to choose the row background.
         */
        private var selectedPosition = -1

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivQrCode: ImageView = view.findViewById(R.id.iv_qr_code)
            val tvBankName: TextView = view.findViewById(R.id.tv_bank_name)
            val tvAccountName: TextView = view.findViewById(R.id.tv_account_name)
            val tvAccountNumber: TextView = view.findViewById(R.id.tv_account_number)
            val btnCopy: ImageButton = view.findViewById(R.id.btn_copy)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_payment_bank_account, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val account = accounts[position]

            holder.tvBankName.text = account.bankName
            holder.tvAccountName.text = account.accountName
            holder.tvAccountNumber.text = account.accountNumber

            // Load QR code image with Coil
            if (!account.qrCodeUrl.isNullOrEmpty()) {
                // The else branch clears the image so that a recycled holder does not keep showing
                // the previous account's QR code.
                holder.ivQrCode.load(account.qrCodeUrl)
            } else {
                holder.ivQrCode.setImageDrawable(null)
            }

            // Selection styling
            val isSelected = position == selectedPosition
            // The background is set on every bind, not only on rows that change. A recycled view
            // therefore never keeps an old highlight.
            holder.itemView.setBackgroundColor(
                Color.parseColor(if (isSelected) "#2E7D32" else "#1E1E1E")
            )

            // Click handler for whole item
            holder.itemView.setOnClickListener {
                // The row and the copy button do the same thing: highlight this row, then hand the
                // account to the activity, which stores it and copies its number.
                setSelectedPosition(position)
                onAccountClick(account)
            }

            // Click handler for copy button
            holder.btnCopy.setOnClickListener {
                setSelectedPosition(position)
                onAccountClick(account)
            }
        }

        override fun getItemCount() = accounts.size

        /**
         * Repaints both the old and the new row. For example, moving from 0 to 2 notifies rows 0
         * and 2, while the first selection from -1 notifies only the new row. Selecting the row
         * that is already selected notifies it twice.
         */
        fun setSelectedPosition(position: Int) {
            val previousSelected = selectedPosition
            selectedPosition = position
            if (previousSelected >= 0) {
                notifyItemChanged(previousSelected)
            }
            notifyItemChanged(position)
        }

        companion object {
            /**
             * Static versions of the row and copy-button taps. They do what the listeners in
             * onBindViewHolder do, but reach the activity by casting the view's context, so that
             * context must be a PaymentRequestActivity.
             */
            @JvmStatic fun onItemClick(adapter: BankAccountsAdapter, position: Int, account: BankAccount, v: View) { adapter.setSelectedPosition(position); (v.context as PaymentRequestActivity).onBankAccountSelected(account) }
            @JvmStatic fun onCopyClick(adapter: BankAccountsAdapter, position: Int, account: BankAccount, v: View) = onItemClick(adapter, position, account, v)
        }
    }

    companion object {
        /**
         * Static versions of the three listeners set in setupClickListeners, with the activity
         * passed in explicitly. The view argument is not used.
         */
        @JvmStatic fun onBackClick(activity: PaymentRequestActivity, v: android.view.View) = activity.finish()
        @JvmStatic fun onSlipContainerClick(activity: PaymentRequestActivity, v: android.view.View) = activity.pickImageLauncher.launch("image/*")
        @JvmStatic fun onSubmitClick(activity: PaymentRequestActivity, v: android.view.View) = activity.submitPayment()
    }
}
