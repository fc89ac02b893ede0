package securitychecks;

import android.view.View;

import com.beltaria.burmesetv.security.SecurityCheckActivity;

/**
 * Action 0 runs the checks again; any other action closes every activity in the task affinity.
 */
public final class SecurityCheckButtonListener implements View.OnClickListener {
    public final SecurityCheckActivity activity;
    public final int action;

    public SecurityCheckButtonListener(SecurityCheckActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.runSecurityChecks();
                return;
            default:
                this.activity.finishAffinity();
        }
    }
}
