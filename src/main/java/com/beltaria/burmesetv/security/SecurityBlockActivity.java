/*
 * Shows a blocking message taken from the "message" extra, or a generic security notice if the
 * extra is missing, along with retry and exit buttons. Back closes every activity in the task.
 */
package com.beltaria.burmesetv.security;

import com.beltaria.burmesetv.R;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import securitychecks.SecurityBlockButtonListener;

public final class SecurityBlockActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_security_block);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        String message = getIntent().getStringExtra("message");
        if (message == null) {
            message = "Security issue detected";
        }

        TextView messageView = findViewById(R.id.tvBlockMessage);
        messageView.setText(message);

        Button retryButton = findViewById(R.id.btnRetry);
        // Both buttons use one listener class, index 0 for retry and index 1 for exit, and each
        // listener also receives this activity.
        retryButton.setOnClickListener(new SecurityBlockButtonListener(this, 0));

        Button exitButton = findViewById(R.id.btnExit);
        exitButton.setOnClickListener(new SecurityBlockButtonListener(this, 1));
    }
}
