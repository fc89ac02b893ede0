/*
 * Runs startup checks before the app continues. First it compares a SHA-256 hash of the APK's
 * first signing certificate with a fixed value. Then it probes for root through file paths, a
 * "which su" call and the RootDetector helpers, and asks RootDetector about network analysis apps
 * and bypass tools. A signature mismatch hands off at once to SignatureFailureCoroutine; any other
 * failed check turns the screen into an error state with retry and exit buttons; passing
 * everything launches SignaturePassCoroutine. The view fields are bound in onCreate and must be
 * set before runSecurityChecks runs, since it reads them to reset the loading state.
 */
package com.beltaria.burmesetv.security;

import com.beltaria.burmesetv.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import securitychecks.RootDetector;
import securitychecks.SecurityCheckButtonListener;
import securitychecks.SignatureFailureCoroutine;
import securitychecks.SignaturePassCoroutine;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public final class SecurityCheckActivity extends AppCompatActivity {
    /**
     * Filled in onCreate before runSecurityChecks reads them; they are public, so other classes
     * can reach them as well.
     */
    public ImageView ivIcon;
    public Button btnExit;
    public ProgressBar progressBar;
    public Button btnRetry;
    public TextView tvMessage;
    public TextView tvTitle;

    @Override
    public final void onBackPressed() {
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_security_check);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // Cast views explicitly
        View iv = findViewById(R.id.ivIcon);
        this.ivIcon = (ImageView) iv;
        View tvTitle = findViewById(R.id.tvTitle);
        this.tvTitle = (TextView) tvTitle;
        View tvMessage = findViewById(R.id.tvMessage);
        this.tvMessage = (TextView) tvMessage;

        View btnRetry = findViewById(R.id.btnRetry);
        this.btnRetry = (Button) btnRetry;

        View btnExit = findViewById(R.id.btnExit);
        this.btnExit = (Button) btnExit;

        View pb = findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) pb;

        // The checks run synchronously here, before the button listeners are attached, and they
        // rely on the view fields assigned just above.
        runSecurityChecks();

        // Set button listeners
        View btnRetryView = this.btnRetry;
        btnRetryView.setOnClickListener(new SecurityCheckButtonListener(this, 0));
        View btnExitView = this.btnExit;
        btnExitView.setOnClickListener(new SecurityCheckButtonListener(this, 1));
    }

    public final void runSecurityChecks() {
        ImageView imageView = this.ivIcon;
        imageView.setImageResource(R.mipmap.ic_launcher);
        View view = this.progressBar;
        // 0 is View.VISIBLE and 8 is View.GONE; every run starts in the loading state, with the
        // retry and exit buttons hidden.
        view.setVisibility(0);
        TextView textView = this.tvTitle;
        textView.setText("Getting things ready...");
        TextView textView2 = this.tvMessage;
        textView2.setText("Please wait while we prepare the app for you");
        View view2 = this.tvMessage;
        view2.setVisibility(0);
        View view3 = this.btnRetry;
        view3.setVisibility(8);
        View view4 = this.btnExit;
        view4.setVisibility(8);

        // Check signature
        boolean signatureValid = false;
        try {
            PackageInfo packageInfo;
            // On API 28 (P) and later, signers come from SigningInfo, which needs
            // GET_SIGNING_CERTIFICATES; older versions read the signatures array, which needs
            // GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                // signatures is deprecated but required for API < 28
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            }

            Signature[] sigs = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo != null) sigs = signingInfo.getApkContentsSigners();
            } else {
                sigs = packageInfo.signatures;
            }

            // If no signers are found, signatureValid stays false and the failure path below runs.
            if (sigs == null || sigs.length == 0) {
                Log.e("SignatureChecker", "No signatures found");
            } else {
                // Only the first signer is checked; the SHA-256 digest of its certificate bytes is
                // 32 bytes, which Base64 without line wrapping turns into a 44-character string
                // for comparison.
                byte[] hash = sigs[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] digest = md.digest(hash);
                String raw = Base64.encodeToString(digest, Base64.NO_WRAP);

                Log.d("SignatureChecker", "Current APK Signature Hash: " + raw);
                Log.d("SignatureChecker", "Expected Signature Hash: ZCsz3DZKbJhuU44NO02fd+puOYLvhDuEJp0IPCPfo54=");
                Log.d("SignatureChecker", "Match: " + "ZCsz3DZKbJhuU44NO02fd+puOYLvhDuEJp0IPCPfo54=".equals(raw));
                signatureValid = "ZCsz3DZKbJhuU44NO02fd+puOYLvhDuEJp0IPCPfo54=".equals(raw);
            }
        } catch (Exception e) {
            // Any exception, such as the package not being found, also leaves signatureValid
            // false.
            Log.e("SignatureChecker", "Error checking signature", e);
        }

        // A signature failure skips all the remaining checks; the coroutine runs in this
        // activity's lifecycle scope, so it is cancelled if the activity is destroyed.
        if (!signatureValid) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignatureFailureCoroutine(this, null));
            return;
        }

        // Root check: known paths, "which su", Magisk paths, then the detector's remaining check
        boolean isRooted = false;
        String[] rootPaths = RootDetector.rootPaths;
        // The loop stops at the first existing file in rootPaths; the else branch, which runs the
        // later probes, is reached only after every path has been tried. Both ways out of the loop
        // end with break.
        int i = 0;
        int length = rootPaths.length;
        while (true) {
            if (i < length) {
                String str = rootPaths[i];
                if (new File(str).exists()) {
                    isRooted = true;
                    break;
                }
                i++;
            } else {
                try {
                    // If exec throws (for example, when the which binary is missing), the empty
                    // catch leaves isRooted unchanged; any line of output counts as su being
                    // found.
                    Process process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    if (bufferedReader.readLine() != null) {
                        isRooted = true;
                    }
                    bufferedReader.close();
                    process.destroy();
                } catch (Exception e) {
                }

                // The magiskPaths list is checked only when the earlier probes found nothing, and
                // hasOtherRootSigns is called only when none of those paths exist.
                if (!isRooted) {
                    String[] magiskPaths = {"/sbin/.magisk", "/data/adb/magisk", "/data/adb/magisk.img", "/data/adb/magisk.db"};
                    int length2 = magiskPaths.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= length2) {
                            if (RootDetector.hasOtherRootSigns(this)) {
                                isRooted = true;
                            }
                            break;
                        } else {
                            String str2 = magiskPaths[i2];
                            if (new File(str2).exists()) {
                                isRooted = true;
                                break;
                            }
                            i2++;
                        }
                    }
                }
                break;
            }
        }
        // These two checks run whatever the root result, even when root has already been found.
        boolean isNetworkAnalysisDetected = RootDetector.isNetworkAnalysisAppDetected(this);
        boolean isBypassDetected = RootDetector.isBypassToolDetected();
        boolean isSafe = !isRooted && !isNetworkAnalysisDetected && !isBypassDetected;
        if (!isSafe) {
            String message;
            // Only one message is shown, in this priority: root, then network analysis, then
            // bypass tool; for example, a rooted device that also has a bypass tool shows only the
            // root message.
            if (isRooted) {
                message = "Root/Magisk detected. Please disable root to use this app.";
            } else if (isNetworkAnalysisDetected) {
                message = "Network analysis app detected. Please uninstall to continue.";
            } else if (isBypassDetected) {
                message = "Security bypass tool detected. Please remove to continue.";
            } else {
                message = "";
            }
            // Switches to the error state: the spinner is hidden, an info icon is shown, and both
            // buttons become visible.
            view = this.progressBar;
            view.setVisibility(8);
            ImageView imageView2 = this.ivIcon;
            imageView2.setImageResource(android.R.drawable.ic_dialog_info);
            TextView textView3 = this.tvTitle;
            textView3.setText("Unable to Continue");
            TextView textView4 = this.tvMessage;
            textView4.setText(message);
            View view5 = this.tvMessage;
            view5.setVisibility(0);
            View view6 = this.btnRetry;
            view6.setVisibility(0);
            View view7 = this.btnExit;
            view7.setVisibility(0);
        } else {
            // All checks passed; the next step is left to SignaturePassCoroutine, launched on the
            // lifecycle scope in the same way as the failure coroutine.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignaturePassCoroutine(this, null));
        }
    }
}
