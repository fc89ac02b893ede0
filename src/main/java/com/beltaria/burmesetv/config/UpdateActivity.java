/*
 * Presents an update prompt filled from intent extras (version name, notes, download URL and a
 * force flag), then decides how the second button and the back key behave. The force_update flag
 * is read in onCreate and kept in a field because onBackPressed checks it later. When the update
 * is forced, the second button is relabelled "Exit App" and back closes the whole task. Otherwise
 * the button reads "Skip" and back starts MainActivity and finishes this screen.
 */
package com.beltaria.burmesetv.config;

import com.beltaria.burmesetv.R;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.beltaria.burmesetv.MainActivity;

import g4.DownloadClickListener;
import g4.UpdateClickListener;

public final class UpdateActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent; if the extra is missing it stays false, so the update
     * is treated as optional.
     */
    public boolean forceUpdate = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        this.forceUpdate = getIntent().getBooleanExtra("force_update", false);
        String versionName = getIntent().getStringExtra("version_name");
        if (versionName == null) {
            versionName = "New Version";
        }
        String updateNotes = getIntent().getStringExtra("update_notes");
        if (updateNotes == null) {
            updateNotes = "Bug fixes and improvements";
        }
        String downloadUrl = getIntent().getStringExtra("download_url");
        if (downloadUrl == null) {
            // A missing URL becomes an empty string rather than null, so the download listener is
            // always given a non-null string.
            downloadUrl = "";
        }
        TextView versionView = findViewById(R.id.tvVersion);
        versionView.setText("Version " + versionName + " Available");
        TextView notesView = findViewById(R.id.tvUpdateNotes);
        notesView.setText(updateNotes);
        Button downloadButton = findViewById(R.id.btnDownload);
        Button skipButton = findViewById(R.id.btnSkip);
        downloadButton.setOnClickListener(new DownloadClickListener(downloadUrl, this, 0));
        // A forced update returns early, so the "Skip" label and the index-1 listener below are
        // never applied.
        if (this.forceUpdate) {
            skipButton.setText("Exit App");
            skipButton.setOnClickListener(new UpdateClickListener(this, 0));
            return;
        }
        skipButton.setText("Skip");
        skipButton.setOnClickListener(new UpdateClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        if (this.forceUpdate) {
            finishAffinity();
        } else {
            // On the optional path, back moves on to MainActivity, and finish removes this screen
            // from the back stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
