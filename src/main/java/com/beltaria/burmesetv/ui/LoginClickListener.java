/*
 * Sends a click on the login screen to one LoginActivity handler chosen by kind: 0 for login, 1
 * for register and anything else for switching mode. The handler always receives the activity and
 * the clicked view.
 */
package com.beltaria.burmesetv.ui;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                LoginActivity.onLoginClick(activity, v);
                return;
            case 1:
                LoginActivity.onRegisterClick(activity, v);
                return;
            default:
                LoginActivity.onSwitchModeClick(activity, v);
        }
    }
}
