/*
 * Relays a dialog button press to MatchesFragment. Kind 0 goes to the login dialog handler and any
 * other kind goes to the subscribe dialog handler. The dialog and the index of the pressed button
 * are passed through unchanged.
 */
package com.beltaria.burmesetv.ui;

import android.content.DialogInterface;

public final class MatchesDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MatchesFragment fragment;

    public MatchesDialogListener(MatchesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MatchesFragment.onLoginDialogClick(fragment, dialog, which);
                return;
            default:
                MatchesFragment.onSubscribeDialogClick(fragment, dialog, which);
        }
    }
}
