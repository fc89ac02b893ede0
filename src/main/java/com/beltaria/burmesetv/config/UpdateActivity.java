package com.beltaria.burmesetv.config;

import com.beltaria.burmesetv.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.beltaria.burmesetv.MainActivity;

import g4.DownloadClickListener;
import g4.UpdateClickListener;

/**
 * Update prompt. Whether the user can dismiss it depends on the force_update extra.
 */
public final class UpdateActivity extends AppCompatActivity {
    /**
     * Read in onCreate and again in onBackPressed, so the back key and the second button follow
     * the same rule.
     */
    public boolean forceUpdate = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update);
        ActionBar supportActionBar = getSupportActionBar();
        boolean isForced = false;
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        this.forceUpdate = getIntent().getBooleanExtra("force_update", false);
        String stringExtra = getIntent().getStringExtra("version_name");
        if (stringExtra == null) {
            stringExtra = "New Version";
        }
        String stringExtra2 = getIntent().getStringExtra("update_notes");
        if (stringExtra2 == null) {
            stringExtra2 = "Bug fixes and improvements";
        }
        // With no URL sent, the download listener receives an empty string, never null.
        String stringExtra3 = getIntent().getStringExtra("download_url");
        if (stringExtra3 == null) {
            stringExtra3 = "";
        }
        View findViewById = findViewById(R.id.tvVersion);
        ((TextView) findViewById).setText((CharSequence) ("Version " + stringExtra + " Available"));
        View findViewById2 = findViewById(R.id.tvUpdateNotes);
        ((TextView) findViewById2).setText((CharSequence) stringExtra2);
        View findViewById3 = findViewById(R.id.btnDownload);
        View findViewById4 = findViewById(R.id.btnSkip);
        Button button = (Button) findViewById4;
        ((Button) findViewById3).setOnClickListener(new DownloadClickListener(stringExtra3, this, 0));
        // isForced only mirrors forceUpdate.
        if (this.forceUpdate) {
            isForced = true;
        }
        // Forced updates turn the second button into an exit. The early return keeps the skip
        // wiring below from replacing it.
        if (isForced) {
            button.setText("Exit App");
            button.setOnClickListener(new UpdateClickListener(this, 0));
            return;
        }
        button.setText("Skip");
        button.setOnClickListener(new UpdateClickListener(this, 1));
    }

    @Override
    public final void onBackPressed() {
        // Forced updates close the whole task. Otherwise back behaves like skip: it opens
        // MainActivity and finishes this screen so it is not left on the back stack.
        if (this.forceUpdate) {
            finishAffinity();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
