/*
 * Opens each gate screen from a crafted intent, clicks its buttons, and reads the next queued
 * activity start. It also checks the root detector against packages installed into Robolectric's
 * package manager. The open helper points the intent at the screen class before building it
 * through setup, so the extras reach onCreate. The next helper returns the class of an explicit
 * start or, for a start without a component, its data URL. The check-screen test drives
 * SecurityCheckActivity through its view fields.
 */
package com.beltaria.burmesetv.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import com.beltaria.burmesetv.MainActivity;
import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.TestSupport;
import com.beltaria.burmesetv.config.MaintenanceActivity;
import com.beltaria.burmesetv.config.UpdateActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import securitychecks.RootDetector;

/** The gate's block, maintenance and update screens, their buttons, and the root/tool signs. */
@RunWith(RobolectricTestRunner.class)
public class SecurityGateScreensTest {
    /**
     * setClass overwrites any component on the intent, so callers can pass a bare intent that
     * holds only extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * getNextStartedActivity removes the start it returns, so repeated calls read successive
     * starts; if none is queued the intent is null and this throws.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void rootDetectorSeesInstalledToolApps() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // On a fresh package manager neither check reports anything.
        assertFalse(RootDetector.isNetworkAnalysisAppDetected(context));
        assertFalse(RootDetector.hasOtherRootSigns(context));
        PackageInfo capture = new PackageInfo();
        capture.packageName = "com.guoshi.httpcanary";
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        // Once two tool packages are added by package name alone, both checks report a sign.
        shadowOf(context.getPackageManager()).installPackage(capture);
        shadowOf(context.getPackageManager()).installPackage(magisk);
        assertTrue(RootDetector.isNetworkAnalysisAppDetected(context));
        assertTrue(RootDetector.hasOtherRootSigns(context));
    }

    @Test
    public void checkScreenRetryRunsTheChecksAgainAndExitCloses() {
        SecurityCheckActivity check = Robolectric.buildActivity(SecurityCheckActivity.class).setup().get();
        TestSupport.waitUntil("the first check", () -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(IntegrityBlockActivity.class.getName(), next(check));
        // The title is cleared first, so the next assertion proves that retry itself resets it.
        check.tvTitle.setText("");
        check.btnRetry.performClick();
        assertEquals("Getting things ready...", check.tvTitle.getText().toString());
        // Retry must run the checks again and queue a second start of the block screen.
        TestSupport.waitUntil("the checks run again", () -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(IntegrityBlockActivity.class.getName(), next(check));
        // Exit is tested on a new instance and only has to finish the activity.
        SecurityCheckActivity other = Robolectric.buildActivity(SecurityCheckActivity.class).setup().get();
        other.btnExit.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void blockScreensRetryDownloadAndExit() {
        SecurityBlockActivity block = open(SecurityBlockActivity.class, new Intent().putExtra("message", "Hooked"));
        assertEquals("Hooked", ((TextView) block.findViewById(R.id.tvBlockMessage)).getText().toString());
        block.findViewById(R.id.btnRetry).performClick();
        // Retry goes back to the check screen and closes the block screen.
        assertEquals(SecurityCheckActivity.class.getName(), next(block));
        assertTrue(block.isFinishing());
        // Without extras the screen still opens, and exit finishes it.
        SecurityBlockActivity blockExit = open(SecurityBlockActivity.class, new Intent());
        blockExit.findViewById(R.id.btnExit).performClick();
        assertTrue(blockExit.isFinishing());

        // The download button opens the given URL, read back through next as the intent's data
        // string, and then finishes the screen.
        IntegrityBlockActivity integrity = open(IntegrityBlockActivity.class, new Intent().putExtra("download_url", "http://127.0.0.1/app.apk"));
        integrity.findViewById(R.id.btnDownloadOfficial).performClick();
        assertEquals("http://127.0.0.1/app.apk", next(integrity));
        assertTrue(integrity.isFinishing());
        IntegrityBlockActivity integrityExit = open(IntegrityBlockActivity.class, new Intent());
        integrityExit.findViewById(R.id.btnExit).performClick();
        assertTrue(integrityExit.isFinishing());
    }

    @Test
    public void maintenanceScreenShowsEndTimeRetriesAndExits() {
        MaintenanceActivity maintenance = open(MaintenanceActivity.class, new Intent().putExtra("message", "Down").putExtra("end_time", "18:00"));
        assertEquals("Down", ((TextView) maintenance.findViewById(R.id.tvMaintenanceMessage)).getText().toString());
        // The end time is shown with a prefix; with no end time a fallback line appears instead.
        assertEquals("Estimated return: 18:00", ((TextView) maintenance.findViewById(R.id.tvEndTime)).getText().toString());
        maintenance.findViewById(R.id.btnRetry).performClick();
        assertEquals(SecurityCheckActivity.class.getName(), next(maintenance));
        assertTrue(maintenance.isFinishing());
        MaintenanceActivity exit = open(MaintenanceActivity.class, new Intent());
        assertEquals("Please check back later", ((TextView) exit.findViewById(R.id.tvEndTime)).getText().toString());
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void updateScreenDownloadsAndForcedExitsOrOptionalSkips() {
        UpdateActivity forced = open(UpdateActivity.class, new Intent().putExtra("force_update", true).putExtra("version_name", "2.0").putExtra("download_url", "http://127.0.0.1/app.apk"));
        // With force_update true the second button reads Exit App and closes the screen rather
        // than skipping.
        assertEquals("Version 2.0 Available", ((TextView) forced.findViewById(R.id.tvVersion)).getText().toString());
        forced.findViewById(R.id.btnDownload).performClick();
        assertEquals("http://127.0.0.1/app.apk", next(forced));
        TextView second = forced.findViewById(R.id.btnSkip);
        assertEquals("Exit App", second.getText().toString());
        second.performClick();
        assertTrue(forced.isFinishing());

        // With no extras the update is optional: the second button reads Skip and leads on to the
        // main screen.
        UpdateActivity optional = open(UpdateActivity.class, new Intent());
        TextView skip = optional.findViewById(R.id.btnSkip);
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        assertEquals(MainActivity.class.getName(), next(optional));
        assertTrue(optional.isFinishing());
    }
}
