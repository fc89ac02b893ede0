package g4;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beltaria.burmesetv.config.UpdateActivity;
import com.beltaria.burmesetv.security.IntegrityBlockActivity;

import h.k_2;

import y4.i;

/**
 * Mode 0 expects an UpdateActivity host and any other mode an IntegrityBlockActivity. A mismatched
 * host fails the cast.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final k_2 host;
    public final String downloadUrl;
    public final int mode;

    public DownloadClickListener(String downloadUrl, k_2 host, int mode) {
        this.mode = mode;
        this.downloadUrl = downloadUrl;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        k_2 host = this.host;
        String url = this.downloadUrl;


        switch (this.mode) {
            case 0:
                int updateCode = UpdateActivity.defaultCode;
                i.e("$downloadUrl", url);
                UpdateActivity updateActivity = (UpdateActivity) host;
                i.e("this$0", updateActivity);
                // An empty URL does nothing, and the update screen stays open.
                if (url.length() > 0) {
                    updateActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return;
                }
                return;
            default:
                int blockCode = IntegrityBlockActivity.defaultCode;
                i.e("$downloadUrl", url);
                IntegrityBlockActivity integrityBlockActivity = (IntegrityBlockActivity) host;
                i.e("this$0", integrityBlockActivity);
                if (url.length() > 0) {
                    integrityBlockActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }
                // Runs whether or not a URL was opened, so this mode always closes the task's
                // activities.
                integrityBlockActivity.finishAffinity();
        }
    }
}
