package securitychecks;

import android.content.Intent;
import android.view.View;

import com.beltaria.burmesetv.security.SecurityBlockActivity;
import com.beltaria.burmesetv.security.SecurityCheckActivity;

/**
 * Action 0 runs the checks again by opening SecurityCheckActivity in place of this screen; any
 * other action closes every activity in the task affinity.
 */
public final class SecurityBlockButtonListener implements View.OnClickListener {
    public final SecurityBlockActivity activity;
    public final int action;

    public SecurityBlockButtonListener(SecurityBlockActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, SecurityCheckActivity.class));
                this.activity.finish();
                return;
            default:
                this.activity.finishAffinity();
        }
    }
}
