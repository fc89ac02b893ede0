/*
 * Click handler for MaintenanceActivity, where action picks the behavior. Action 0 tries to
 * relaunch the app from its launcher intent and then finishes the screen. Any other value closes
 * the activity together with those below it that share its affinity. The same class serves more
 * than one button, so the action passed at construction decides what a button does.
 */
package g4;

import android.content.Intent;
import android.view.View;

import com.beltaria.burmesetv.config.MaintenanceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MaintenanceClickListener implements View.OnClickListener {
    public final int action;
    public final MaintenanceActivity activity;

    public MaintenanceClickListener(MaintenanceActivity activity, int action) {
        this.action = action;
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        MaintenanceActivity activity = this.activity;

        switch (this.action) {
            // Relaunches the app. FLAG_ACTIVITY_CLEAR_TOP clears the activities above the
            // launch target. Without a launch intent the screen only finishes.
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(launchIntent);
                }
                activity.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finishAffinity();
        }
    }
}
