/*
 * Shows a full-screen maintenance notice built from the launching intent's "message" and
 * "end_time" extras, with fallback text when either is absent, and wires up retry and exit
 * buttons. Pressing back closes every activity in the task rather than returning to an earlier
 * screen.
 */
package com.beltaria.burmesetv.config;

import com.beltaria.burmesetv.R;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import g4.MaintenanceClickListener;

public final class MaintenanceActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        // finishAffinity finishes this activity and all activities below it in the task, so back
        // cannot reveal the app behind the notice.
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
        String message = getIntent().getStringExtra("message");
        if (message == null) {
            message = "App is under maintenance";
        }
        String endTime = getIntent().getStringExtra("end_time");
        TextView messageView = findViewById(R.id.tvMaintenanceMessage);
        messageView.setText(message);
        TextView endTimeView = findViewById(R.id.tvEndTime);
        // With end_time "10:00" the label reads "Estimated return: 10:00"; without the extra it
        // shows the generic line instead.
        endTimeView.setText(endTime != null ? "Estimated return: ".concat(endTime) : "Please check back later");
        Button retryButton = findViewById(R.id.btnRetry);
        // Both buttons use the same listener class and differ only in the index: 0 for retry, 1
        // for exit.
        retryButton.setOnClickListener(new MaintenanceClickListener(this, 0));
        Button exitButton = findViewById(R.id.btnExit);
        exitButton.setOnClickListener(new MaintenanceClickListener(this, 1));

    }
}
