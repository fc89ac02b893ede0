/*
 * One click handler serves two screens, and mode decides which: mode 0 expects the host to be an
 * UpdateActivity, and any other mode expects an IntegrityBlockActivity. A host of the wrong type
 * throws ClassCastException on click. Both branches open the download URL with an ACTION_VIEW
 * intent only when it is non-empty. Only the non-zero branch then calls finishAffinity, and it
 * does so even when the URL is empty.
 */
package g4;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beltaria.burmesetv.config.UpdateActivity;
import com.beltaria.burmesetv.security.IntegrityBlockActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadClickListener implements View.OnClickListener {
    public final AppCompatActivity host;
    public final String downloadUrl;
    public final int mode;

    public DownloadClickListener(String downloadUrl, AppCompatActivity host, int mode) {
        this.mode = mode;
        this.downloadUrl = downloadUrl;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity host = this.host;
        String url = this.downloadUrl;


        switch (this.mode) {
            case 0:
                // A null downloadUrl is not rejected at construction; it fails here on the first
                // click.
                Intrinsics.checkNotNullParameter(url, "$downloadUrl");
                UpdateActivity updateActivity = (UpdateActivity) host;
                Intrinsics.checkNotNullParameter(updateActivity, "this$0");
                // With an empty URL the update screen stays open and nothing is started.
                if (url.length() > 0) {
                    updateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(url, "$downloadUrl");
                IntegrityBlockActivity integrityBlockActivity = (IntegrityBlockActivity) host;
                Intrinsics.checkNotNullParameter(integrityBlockActivity, "this$0");
                if (url.length() > 0) {
                    integrityBlockActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // This runs after the view intent is started, closing this activity and those
                // below it with the same affinity.
                integrityBlockActivity.finishAffinity();
        }
    }
}
