package com.beltaria.burmesetv.security;

import com.beltaria.burmesetv.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import securitychecks.SecurityBlockButtonListener;

/**
 * Shown after a failed security check. Back closes the whole task instead of returning to the
 * screen that launched it.
 */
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

        // A missing message falls back to a generic text.
        String stringExtra = getIntent().getStringExtra("message");
        if (stringExtra == null) {
            stringExtra = "Security issue detected";
        }

        View findViewById2 = findViewById(R.id.tvBlockMessage);
        TextView textView = (TextView) findViewById2;
        textView.setText(stringExtra);

        View findViewById3 = findViewById(R.id.btnRetry);
        Button retryButton = (Button) findViewById3;
        // Both buttons share one listener class. The int argument, 0 or 1, selects what a click
        // does.
        retryButton.setOnClickListener(new SecurityBlockButtonListener(this, 0));

        View findViewById4 = findViewById(R.id.btnExit);
        Button exitButton = (Button) findViewById4;
        exitButton.setOnClickListener(new SecurityBlockButtonListener(this, 1));
    }
}
