/*
 * Exercises the login, registration, settings, device history, plans, payment and payment history
 * screens against the stub server, with each test starting logged out. Screens are built by
 * Robolectric and their buttons clicked. waitUntil idles the main looper until the background work
 * shows up as a toast, a finished activity or a filled list. The row helper binds a single
 * RecyclerView row by hand, and the clipboard helper reads the first clip item. Server times are
 * checked after the default zone is switched, and the zone is restored after each test.
 */
package com.beltaria.burmesetv.ui;

import static com.beltaria.burmesetv.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.auth.AuthManager;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Field initialisers run before setUp, so this holds the zone from before the test and
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        AuthManager.INSTANCE.init(app);
        // Logging out here means every test starts as a guest, whatever an earlier test left
        // behind.
        AuthManager.logout();
        // The server's times are UTC; the screens show them in the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Yangon"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A shown "MMM dd, yyyy HH:mm" time, read in the device's zone, is within two minutes of now. */
    private static void assertShowsNow(String shown) throws ParseException {
        // The device row's prefix is stripped; the payment date has none, so replace changes
        // nothing there. Parsing uses the switched zone, so a correct UTC conversion round-trips:
        // 10:00 UTC is shown as 16:30 at UTC+6:30, and 16:30 read back in that zone is 10:00 UTC
        // again.
        Date at = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()).parse(shown.replace("Last active: ", ""));
        // The shown text is the failure message, so a failure reports what the screen printed.
        assertTrue(shown, Math.abs(System.currentTimeMillis() - at.getTime()) < 120_000);
    }

    private LoginActivity submit(boolean register, String email, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The switch-mode link turns the login form into the registration form before the fields
        // are filled.
        if (register) a.findViewById(R.id.tvSwitchMode).performClick();
        ((EditText) a.findViewById(R.id.etEmail)).setText(email);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
        a.findViewById(register ? R.id.btnRegister : R.id.btnLogin).performClick();
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Creates and binds the row at pos of the list, as the list itself would. */
    private static View row(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        // The adapter can be set or filled only after a network load, so the test waits until the
        // position exists.
        waitUntil("list " + pos, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        // View type 0 is used for every row this helper creates.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, pos);
        return holder.itemView;
    }

    private static String clipboard(Context c) {
        // This throws if nothing has been copied, because the primary clip is then null.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void loginRefusesWrongPasswordThenFillsSettingsAndLogoutEndsTheSession() throws Exception {
        LoginActivity wrong = submit(false, "vip@example.com", "wrong-password");
        waitUntil("refusal", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // A refused login neither closes the screen nor stores a session.
        assertFalse(wrong.isFinishing() || AuthManager.isLoggedIn());

        LoginActivity right = submit(false, "vip@example.com", "password123");
        // Success finishes the login screen with RESULT_OK; the token is kept so the server side
        // can be checked after logout.
        waitUntil("login", right::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        String token = AuthManager.getToken();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be read at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SettingsFragment.Companion.newInstance()).commitNow();
        assertEquals(View.VISIBLE, host.findViewById(R.id.loggedInSection).getVisibility());
        assertEquals("vip@example.com", text(host.findViewById(android.R.id.content), R.id.tvMemberEmail));
        assertEquals("VIP Monthly", text(host.findViewById(android.R.id.content), R.id.tvMemberPlan));
        assertEquals("30 days", text(host.findViewById(android.R.id.content), R.id.tvRemainingDays));

        host.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil("logout", () -> host.findViewById(R.id.loggedOutSection).getVisibility() == View.VISIBLE);
        assertFalse(AuthManager.isLoggedIn());
        // A raw request with the old token gets 401, which shows that logout also ended the
        // session on the server, not only on the device.
        HttpURLConnection me = (HttpURLConnection) new URL("http://127.0.0.1:8080/api/auth/me").openConnection();
        me.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, me.getResponseCode());
    }

    @Test
    public void registerNeedsSixCharactersAndASecondDeviceGetsTheConflictDialog() throws ParseException {
        // nanoTime makes the email unique per run, so registration never hits an existing account.
        String email = "acct" + System.nanoTime() + "@example.com";
        LoginActivity shortPassword = submit(true, email, "12345");
        // With 5 characters the refusal is shown at once, with no wait for the server; 6 is the
        // minimum.
        assertEquals("Password must be at least 6 characters", ShadowToast.getTextOfLatestToast());
        assertFalse(shortPassword.isFinishing());

        LoginActivity registered = submit(true, email, "secret1");
        waitUntil("registration", registered::isFinishing);
        assertTrue(AuthManager.isLoggedIn());

        DeviceHistoryActivity devices = Robolectric.buildActivity(DeviceHistoryActivity.class).setup().get();
        View device = row(devices, R.id.rvDevices, 0);
        assertEquals(1, ((RecyclerView) devices.findViewById(R.id.rvDevices)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, device.findViewById(R.id.tvCurrentBadge).getVisibility());
        // The last-active time is now, converted from the server's UTC into the device zone.
        assertShowsNow(text(device, R.id.tvLastActive));

        // Changing android_id makes this login come from a different device, so the account
        // registered above counts as logged in elsewhere.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "acct-second-device");
        LoginActivity second = submit(false, email, "secret1");
        waitUntil("conflict dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The conflict is shown as a dialog rather than a toast, and the login screen stays open.
        assertTrue(message.getText().toString().startsWith("This account is already logged in on another device"));
        assertFalse(second.isFinishing());
    }

    @Test
    public void plansListPlansAndBankAccountsCopyTheNumberAndSubscribeAsksForLogin() {
        PlansActivity plans = Robolectric.buildActivity(PlansActivity.class).setup().get();
        View vip = row(plans, R.id.rvPlans, 1);
        // There are three plans, and the first one (row 0) has no subscribe button.
        assertEquals(3, ((RecyclerView) plans.findViewById(R.id.rvPlans)).getAdapter().getItemCount());
        assertEquals("VIP Monthly", text(vip, R.id.tvPlanName));
        assertEquals("5000 MMK", text(vip, R.id.tvPrice));
        assertEquals(View.GONE, row(plans, R.id.rvPlans, 0).findViewById(R.id.btnSubscribe).getVisibility());

        View bank = row(plans, R.id.rvBankAccounts, 1);
        assertEquals("AYA Bank", text(bank, R.id.tvBankName));
        // The second bank account's copy button puts its account number on the clipboard.
        bank.findViewById(R.id.btnCopy).performClick();
        assertEquals("0011223344", clipboard(plans));

        // A guest who taps subscribe is sent to login.
        vip.findViewById(R.id.btnSubscribe).performClick();
        Intent next = shadowOf(plans).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void paymentRequestWithPickedSlipShowsAsPendingInHistory() throws ParseException {
        LoginActivity registered = submit(true, "acct" + System.nanoTime() + "@example.com", "secret1");
        waitUntil("registration", registered::isFinishing);
        // The screen is opened directly with the plan id, name and price as extras.
        Intent intent = new Intent(app, PaymentRequestActivity.class)
                .putExtra("plan_id", 2).putExtra("plan_name", "VIP Monthly").putExtra("plan_price", 5000.0);
        PaymentRequestActivity pay = Robolectric.buildActivity(PaymentRequestActivity.class, intent).setup().get();
        // By the time the first bank row can be bound, the clipboard holds that account's number.
        row(pay, R.id.rv_bank_accounts, 0);
        assertEquals("09123456789", clipboard(pay));

        Uri slip = Uri.parse("content://acct.test/slip.jpg");
        // The content URI yields three bytes, so the chosen slip can be read without a file.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(slip, () -> new ByteArrayInputStream(new byte[] {1, 2, 3}));
        pay.findViewById(R.id.slip_container).performClick();
        // Tapping the slip area starts a GET_CONTENT picker for a result; answering RESULT_OK with
        // the URI plays the part of a completed pick.
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(slip));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_slip_preview).getVisibility());

        ((EditText) pay.findViewById(R.id.et_transaction_id)).setText("TX-77");
        pay.findViewById(R.id.btn_submit).performClick();
        // Submitting uploads the slip and finishes the screen with a toast that names the pending
        // status.
        waitUntil("submission", pay::isFinishing);
        assertEquals("Payment request submitted! Status: pending", ShadowToast.getTextOfLatestToast());

        PaymentHistoryActivity history = Robolectric.buildActivity(PaymentHistoryActivity.class).setup().get();
        View payment = row(history, R.id.rv_payments, 0);
        assertEquals("VIP Monthly", text(payment, R.id.tv_plan_name));
        // The server's lower-case status is shown capitalised, and the transaction id gets a Ref
        // prefix.
        assertEquals("Pending", text(payment, R.id.tv_status));
        assertEquals("Ref: TX-77", text(payment, R.id.tv_transaction_id));
        assertShowsNow(text(payment, R.id.tv_date));
    }
}
