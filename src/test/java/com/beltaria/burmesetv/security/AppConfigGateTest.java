/*
 * Sets the stub server's app config, builds SecurityCheckActivity without running its lifecycle,
 * and launches a SignaturePassCoroutine on its lifecycle scope to take the path that follows a
 * passed check. The helper waits until the activity queues a start, requires that the activity is
 * finishing, and returns the queued intent. Each test then checks the target screen and its
 * extras. The config is reset after each test so later tests see the server's default.
 */
package com.beltaria.burmesetv.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.lifecycle.LifecycleOwnerKt;
import com.beltaria.burmesetv.MainActivity;
import com.beltaria.burmesetv.TestSupport;
import com.beltaria.burmesetv.config.MaintenanceActivity;
import com.beltaria.burmesetv.config.UpdateActivity;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import securitychecks.SignaturePassCoroutine;
import stubserver.StubServer;

/**
 * What follows a passed check, run as SecurityCheckActivity launches it, against the stub server's
 * /app-config. (Under Robolectric the certificate never matches, so the launcher itself cannot get here.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigGateTest {
    private final StubServer server = StubServer.ensureStarted();

    @After
    public void resetConfig() {
        server.resetAppConfig();
    }

    /**
     * get() without setup() leaves onCreate unrun, so the activity's own checks never start and
     * only the launched coroutine drives it.
     */
    private Intent afterPassedChecks(Map<String, ?> config) {
        server.setAppConfig(config);
        SecurityCheckActivity check = Robolectric.buildActivity(SecurityCheckActivity.class).get();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(check), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SignaturePassCoroutine(check, null));
        TestSupport.waitUntil("the app config", () -> shadowOf(check).peekNextStartedActivity() != null);
        // Every outcome replaces the check screen, so the activity must have finished itself.
        assertTrue(check.isFinishing());
        return shadowOf(check).getNextStartedActivity();
    }

    @Test
    public void maintenanceModeOpensMaintenanceScreen() {
        Intent next = afterPassedChecks(Map.of("maintenanceMode", true, "maintenanceMessage", "Upgrading", "maintenanceEndTime", "18:00"));
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Upgrading", next.getStringExtra("message"));
        assertEquals("18:00", next.getStringExtra("end_time"));
    }

    @Test
    public void newerVersionOpensForcedOrOptionalUpdate() {
        // versionCode 5 is treated as newer than the installed app, so an update screen is chosen,
        // and forceUpdate sets the flag passed along.
        Intent forced = afterPassedChecks(Map.of("versionCode", 5, "versionName", "2.0", "forceUpdate", true, "updateNotes", "Faster"));
        assertEquals(UpdateActivity.class.getName(), forced.getComponent().getClassName());
        assertEquals("2.0", forced.getStringExtra("version_name"));
        assertEquals("Faster", forced.getStringExtra("update_notes"));
        // The download URL is not in the map passed in, yet the intent carries the server's
        // download address.
        assertEquals("http://127.0.0.1:8080/download/app.apk", forced.getStringExtra("download_url"));
        assertTrue(forced.getBooleanExtra("force_update", false));
        Intent optional = afterPassedChecks(Map.of("versionCode", 5, "forceUpdate", false));
        assertEquals(UpdateActivity.class.getName(), optional.getComponent().getClassName());
        // The default of true makes a missing extra fail here, so the extra must be present and
        // false.
        assertTrue(!optional.getBooleanExtra("force_update", true));
    }

    @Test
    public void sameVersionWithoutMaintenanceOpensMain() {
        // An empty map sets nothing, so neither maintenance nor a newer version applies and the
        // main screen opens.
        assertEquals(MainActivity.class.getName(), afterPassedChecks(Map.of()).getComponent().getClassName());
    }
}
