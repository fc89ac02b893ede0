package com.beltaria.burmesetv.ui;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Kind 0 requires a LoginActivity owner. Every other kind treats owner as a SettingsFragment, so a
 * mismatch throws ClassCastException on click.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogClickHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Toast.makeText((LoginActivity) owner, "Please log out from the other device first", Toast.LENGTH_LONG).show();
                return;
            default:
                ((SettingsFragment) owner).performLogout();
        }
    }
}
