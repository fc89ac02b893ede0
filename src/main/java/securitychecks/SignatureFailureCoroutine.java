/*
 * Coroutine body for the signature-mismatch path, written as a suspend-lambda state machine.
 * invoke builds a fresh copy bound to the same activity and runs invokeSuspend. Label 0 starts
 * fetchAppConfig; if that suspends, COROUTINE_SUSPENDED is returned and the body is resumed later
 * with label 1 and the AppConfig. In both cases it then opens IntegrityBlockActivity with the
 * config's download URL and finishes the check activity.
 */
package securitychecks;

import android.content.Intent;

import com.beltaria.burmesetv.security.IntegrityBlockActivity;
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
 * Runs when the signing certificate does not match: fetches the app config for the official
 * download URL, then replaces the check screen with IntegrityBlockActivity.
 */
public final class SignatureFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SecurityCheckActivity activity;
    public int label;

    public SignatureFailureCoroutine(SecurityCheckActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SignatureFailureCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SignatureFailureCoroutine(this.activity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Label 0 is the first entry and label 1 is the resume after the fetch suspended. A failed
        // fetch rethrows at throwOnFailure, so no screen is opened.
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
        Intent intent = new Intent(this.activity, IntegrityBlockActivity.class);
        intent.putExtra("download_url", appConfig.downloadUrl);
        this.activity.startActivity(intent);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
