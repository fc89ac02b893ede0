/*
 * A blocking screen with a download button, which uses the URL from the "download_url" extra, and
 * an exit button. Both the exit button and back close every activity in the task, so no earlier
 * screen is reachable from here.
 */
package com.beltaria.burmesetv.security;

import com.beltaria.burmesetv.R;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import g4.DownloadClickListener;

public final class IntegrityBlockActivity extends AppCompatActivity {
    @Override
    public final void onBackPressed() {
        finishAffinity();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_integrity_block);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        String downloadUrl = getIntent().getStringExtra("download_url");
        if (downloadUrl == null) {
            // A missing extra becomes an empty string, so the listener never receives null.
            downloadUrl = "";
        }
        Button downloadButton = findViewById(R.id.btnDownloadOfficial);
        Button exitButton = findViewById(R.id.btnExit);
        // The update screen uses the same listener class with index 0; here it is given index 1.
        downloadButton.setOnClickListener(new DownloadClickListener(downloadUrl, this, 1));
        exitButton.setOnClickListener(v -> finishAffinity());


    }
}
