/*
 * Click handler for UpdateActivity, where action picks the behavior. Action 0 closes the activity
 * and those below it that share its affinity. Any other value opens MainActivity and then finishes
 * the update screen, so it is no longer on the back stack behind MainActivity.
 */
package g4;

import android.content.Intent;
import android.view.View;

import com.beltaria.burmesetv.MainActivity;
import com.beltaria.burmesetv.config.UpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateClickListener implements View.OnClickListener {
    public final int action;
    public final UpdateActivity activity;


    public UpdateClickListener(UpdateActivity activity, int action) {
        this.action = action;
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        UpdateActivity activity = this.activity;

        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Nothing new is started in this branch; the affinity group is simply closed.
                activity.finishAffinity();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
        }
    }
}
