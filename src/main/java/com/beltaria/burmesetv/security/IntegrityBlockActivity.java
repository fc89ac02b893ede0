package com.beltaria.burmesetv.security;

import com.beltaria.burmesetv.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import g4.DownloadClickListener;

/**
 * Blocking screen. Back closes the whole task instead of returning to the screen that launched it.
 */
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
        // A missing URL becomes an empty string. The download listener is built with mode 1 here,
        // whereas the update screen uses 0.
        String stringExtra = getIntent().getStringExtra("download_url");
        if (stringExtra == null) {
            stringExtra = "";
        }
        View findViewById = findViewById(R.id.btnDownloadOfficial);
        View findViewById2 = findViewById(R.id.btnExit);
        ((Button) findViewById).setOnClickListener(new DownloadClickListener(stringExtra, this, 1));
        ((Button) findViewById2).setOnClickListener(v -> finishAffinity());


    }
}
