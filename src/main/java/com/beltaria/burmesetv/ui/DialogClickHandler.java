/*
 * Handles a dialog button press for one of two owners. Kind 0 treats owner as a LoginActivity
 * acknowledging a device conflict, and any other kind treats it as a SettingsFragment confirming
 * logout. The dialog and the pressed button index are passed through.
 */
package com.beltaria.burmesetv.ui;

import android.content.DialogInterface;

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
                LoginActivity.onDeviceConflictAcknowledged((LoginActivity) owner, dialog, which);
                return;
            default:
                SettingsFragment.onLogoutConfirmed((SettingsFragment) owner, dialog, which);
        }
    }
}
