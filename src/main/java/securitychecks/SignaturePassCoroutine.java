/*
 * Coroutine body for the path where every check passed, written as a suspend-lambda state machine.
 * invoke builds a fresh copy and runs invokeSuspend. Label 0 starts fetchAppConfig and returns
 * COROUTINE_SUSPENDED if it suspends; label 1 resumes with the AppConfig. The config and the
 * installed versionCode then choose exactly one of three screens, and the check activity finishes
 * so it drops out of the back stack.
 */
package securitychecks;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.beltaria.burmesetv.MainActivity;
import com.beltaria.burmesetv.config.MaintenanceActivity;
import com.beltaria.burmesetv.config.UpdateActivity;
import com.beltaria.burmesetv.security.SecurityCheckActivity;

import g4.AppConfig;
import g4.ConfigRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs when every check passed: fetches the app config and replaces the check screen with the
 * maintenance screen, the update prompt when the server's versionCode is above the app's, or
 * MainActivity.
 */
public final class SignaturePassCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SecurityCheckActivity activity;
    public int label;

    public SignaturePassCoroutine(SecurityCheckActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignaturePassCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SignaturePassCoroutine(this.activity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A fetch failure rethrows at throwOnFailure in either label, leaving the check screen in
        // place.
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                result = new ConfigRepository().fetchAppConfig(this);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        AppConfig appConfig = (AppConfig) result;
        int appVersionCode;
        try {
            // The versionCode of this app's own installed package, compared against the server's.
            appVersionCode = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is rethrown unchecked, ending the coroutine with an exception.
            throw new IllegalStateException(e);
        }
        Intent intent;
        // Maintenance is checked first, so it wins even when a newer version is also available.
        if (appConfig.maintenanceMode) {
            intent = new Intent(this.activity, MaintenanceActivity.class);
            intent.putExtra("message", appConfig.maintenanceMessage);
            intent.putExtra("end_time", appConfig.maintenanceEndTime);
        } else if (appConfig.versionCode > appVersionCode) {
            intent = new Intent(this.activity, UpdateActivity.class);
            intent.putExtra("version_name", appConfig.versionName);
            intent.putExtra("update_notes", appConfig.updateNotes);
            intent.putExtra("download_url", appConfig.downloadUrl);
            intent.putExtra("force_update", appConfig.forceUpdate);
        } else {
            intent = new Intent(this.activity, MainActivity.class);
        }
        // Finishing right after starting replaces the check screen, so back does not return to it.
        this.activity.startActivity(intent);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
