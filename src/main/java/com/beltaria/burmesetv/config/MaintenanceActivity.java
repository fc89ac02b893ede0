package com.beltaria.burmesetv.config;

import com.beltaria.burmesetv.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import g4.MaintenanceClickListener;

/**
 * Full-screen maintenance block. Back closes the whole task, so the user cannot return to screens
 * underneath while maintenance is on.
 */
public final class MaintenanceActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_maintenance);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // A missing "message" extra falls back to a fixed default text.
        String stringExtra = getIntent().getStringExtra("message");
        if (stringExtra == null) {
            stringExtra = "App is under maintenance";
        }
        // end_time may be null. The status line then shows a generic prompt instead of an
        // estimated return.
        String stringExtra2 = getIntent().getStringExtra("end_time");
        View findViewById = findViewById(R.id.tvMaintenanceMessage);
        ((TextView) findViewById).setText((CharSequence) stringExtra);
        View findViewById2 = findViewById(R.id.tvEndTime);
        ((TextView) findViewById2).setText((CharSequence) stringExtra2 != null ? "Estimated return: ".concat(stringExtra2) : "Please check back later");
        // Both buttons use one listener class, and the int argument (0 or 1) selects which action
        // it performs.
        View findViewById3 = findViewById(R.id.btnRetry);
        ((Button) findViewById3).setOnClickListener(new MaintenanceClickListener(this, 0));
        View findViewById4 = findViewById(R.id.btnExit);
        ((Button) findViewById4).setOnClickListener(new MaintenanceClickListener(this, 1));

    }
}
