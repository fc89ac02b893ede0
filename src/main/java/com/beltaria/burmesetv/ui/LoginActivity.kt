/*
 * Lets a user sign in or create an account: it sends the entered credentials and device details
 * from AuthManager to ApiService, then stores the returned token and account data through
 * AuthManager. One screen serves both modes, and isRegisterMode decides which button and whether
 * the name field are shown, so updateUI must run after every toggle. Each request runs in
 * lifecycleScope, with setLoading locking the form around it. On success the activity sets
 * RESULT_OK and finishes so its caller can react. A DeviceConflictException on login opens a
 * dialog instead of a toast.
 */
package com.beltaria.burmesetv.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.beltaria.burmesetv.api.ApiService
import com.beltaria.burmesetv.api.DeviceConflictException
import com.beltaria.burmesetv.auth.AuthManager
import kotlinx.coroutines.launch

/**
 * LoginActivity - Login and Registration screen with device restriction support
 * - If the account is already logged in on another device → Shows warning dialog
 */
class LoginActivity : AppCompatActivity() {
    
    /**
     * These are bound in initViews, which onCreate calls first; touching any of them before that
     * throws because they are lateinit.
     */
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var etName: EditText
    private lateinit var btnLogin: Button
    private lateinit var btnRegister: Button
    private lateinit var tvSwitchMode: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var nameContainer: View
    
    /**
     * Starts false, so the screen opens in login mode; only the switch link or onSwitchModeClick
     * flips it.
     */
    private var isRegisterMode = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.beltaria.burmesetv.R.layout.activity_login)
        
        // The order matters: setupListeners and updateUI both read the view fields, so the views
        // must be bound before either runs.
        initViews()
        setupListeners()
        updateUI()
    }
    
    private fun initViews() {
        etEmail = findViewById(com.beltaria.burmesetv.R.id.etEmail)
        etPassword = findViewById(com.beltaria.burmesetv.R.id.etPassword)
        etName = findViewById(com.beltaria.burmesetv.R.id.etName)
        btnLogin = findViewById(com.beltaria.burmesetv.R.id.btnLogin)
        btnRegister = findViewById(com.beltaria.burmesetv.R.id.btnRegister)
        tvSwitchMode = findViewById(com.beltaria.burmesetv.R.id.tvSwitchMode)
        progressBar = findViewById(com.beltaria.burmesetv.R.id.progressBar)
        nameContainer = findViewById(com.beltaria.burmesetv.R.id.nameContainer)
    }
    
    private fun setupListeners() {
        btnLogin.setOnClickListener {
            performLogin()
        }
        
        btnRegister.setOnClickListener {
            performRegister()
        }
        
        tvSwitchMode.setOnClickListener {
            isRegisterMode = !isRegisterMode
            updateUI()
        }
    }
    
    /**
     * Exactly one of the two action buttons is visible at a time, and the name field shows only in
     * register mode.
     */
    private fun updateUI() {
        if (isRegisterMode) {
            nameContainer.isVisible = true
            btnLogin.isVisible = false
            btnRegister.isVisible = true
            tvSwitchMode.text = "Already have an account? Login"
        } else {
            nameContainer.isVisible = false
            btnLogin.isVisible = true
            btnRegister.isVisible = false
            tvSwitchMode.text = "Don't have an account? Register"
        }
    }
    
    private fun performLogin() {
        // The email is trimmed, but the password is sent as typed, so leading or trailing spaces
        // count as part of it.
        val email = etEmail.text.toString().trim()
        val password = etPassword.text.toString()
        
        // Login checks only that the fields are non-empty; the six-character minimum is applied
        // only when registering.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show()
            return
        }
        
        // Disabling the inputs stops a second tap from starting a parallel request while this one
        // is running.
        setLoading(true)
        
        // lifecycleScope cancels the coroutine when the activity is destroyed, so the UI code
        // after the request does not run on a dead screen.
        lifecycleScope.launch {
            val result = ApiService.login(
                email = email,
                password = password,
                deviceId = AuthManager.getDeviceId(this@LoginActivity),
                deviceName = AuthManager.getDeviceName(),
                deviceModel = AuthManager.getDeviceModel(),
                deviceOs = AuthManager.getDeviceOS()
            )
            
            // Loading is cleared before the result is examined, so both the success and failure
            // paths leave the form usable again.
            setLoading(false)
            
            // If data or token is null, nothing is saved, no message is shown and the screen stays
            // open.
            result.onSuccess { response ->
                response.data?.let { authData ->
                    val token = authData.token ?: return@onSuccess
                    AuthManager.saveAuthData(
                        token,
                        authData.member,
                        authData.plan,
                        authData.subscription
                    )
                    
                    Toast.makeText(this@LoginActivity, "Login successful!", Toast.LENGTH_SHORT).show()
                    // RESULT_OK tells the launching screen that auth data has now been stored.
                    setResult(RESULT_OK)
                    finish()
                }
            }.onFailure { error ->
                if (error is DeviceConflictException) {
                    // Show dialog asking user if they want to logout from other device and login here
                    showDeviceConflictDialog(error.message ?: "Account already logged in on another device")
                } else {
                    // Any other failure shows its own message, falling back to a generic text when
                    // the exception carries none.
                    Toast.makeText(this@LoginActivity, error.message ?: "Login failed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    /**
     * Show dialog when device conflict occurs
     */
    internal fun showDeviceConflictDialog(message: String) {
        // The dialog appends a question to the server's message; Cancel only closes it, because
        // its listener is null.
        AlertDialog.Builder(this)
            .setTitle("Device Conflict")
            .setMessage("$message\n\nWould you like to log out from the other device and log in here?")
            .setPositiveButton("Yes, Log In Here") { _, _ ->
                // Only tells the user to log out on the other device
                Toast.makeText(this, "Please log out from the other device first", Toast.LENGTH_LONG).show()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
    
    private fun performRegister() {
        val email = etEmail.text.toString().trim()
        val password = etPassword.text.toString()
        // A blank name is later sent as null instead of an empty string.
        val name = etName.text.toString().trim()
        
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show()
            return
        }

        // For example, "abc12" has length 5 and is rejected before any network call, while
        // "abc123" passes.
        if (password.length < 6) {
            Toast.makeText(this, "Password must be at least 6 characters", Toast.LENGTH_SHORT).show()
            return
        }

        setLoading(true)
        
        lifecycleScope.launch {
            val result = ApiService.register(
                email = email,
                password = password,
                name = name.ifEmpty { null },
                deviceId = AuthManager.getDeviceId(this@LoginActivity),
                deviceName = AuthManager.getDeviceName(),
                deviceModel = AuthManager.getDeviceModel(),
                deviceOs = AuthManager.getDeviceOS()
            )
            
            // Unlike login, every registration failure ends in a toast, whatever its exception
            // type.
            setLoading(false)
            
            result.onSuccess { response ->
                response.data?.let { authData ->
                   val token = authData.token ?: return@onSuccess

                    AuthManager.saveAuthData(
                        token,
                        authData.member,
                        authData.plan,
                        authData.subscription
                    )
                    
                    Toast.makeText(this@LoginActivity, "Registration successful!", Toast.LENGTH_SHORT).show()
                    setResult(RESULT_OK)
                    finish()
                }
            }.onFailure { error ->
                Toast.makeText(this@LoginActivity, error.message ?: "Registration failed", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * All inputs are toggled together, so the form is either fully editable or fully locked. It is
     * called with true before each request and with false once the request returns.
     */
    internal fun setLoading(loading: Boolean) {
        progressBar.isVisible = loading
        btnLogin.isEnabled = !loading
        btnRegister.isEnabled = !loading
        etEmail.isEnabled = !loading
        etPassword.isEnabled = !loading
        etName.isEnabled = !loading
    }

    /**
     * Static wrappers take the activity as an explicit argument and repeat the behaviour of the
     * listeners and the dialog button.
     */
    companion object {
        @JvmStatic fun onDeviceConflictAcknowledged(activity: LoginActivity, dialog: android.content.DialogInterface, which: Int) = android.widget.Toast.makeText(activity, "Please log out from the other device first", android.widget.Toast.LENGTH_LONG).show()
        @JvmStatic fun onLoginClick(activity: LoginActivity, v: android.view.View) = activity.performLogin()
        @JvmStatic fun onRegisterClick(activity: LoginActivity, v: android.view.View) = activity.performRegister()
        /**
         * Flips the mode and redraws in one step, the same pair of calls the switch-link listener
         * makes.
         */
        @JvmStatic fun onSwitchModeClick(activity: LoginActivity, v: android.view.View) { activity.isRegisterMode = !activity.isRegisterMode; activity.updateUI() }
    }
}
