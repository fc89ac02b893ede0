package g4;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

/**
 * Loads the app configuration. fetchAppConfig is a suspend function: it runs AppConfigFetchAction
 * on the IO dispatcher and returns its AppConfig, or COROUTINE_SUSPENDED while that is running.
 */
public final class ConfigRepository {
    public static final OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    public static final Gson gson = new Gson();

    public final Object fetchAppConfig(Continuation continuation) {
        AppConfigFetchContinuation frame;
        // A resumed call arrives with its own frame, marked by the sign bit of label.
        if (continuation instanceof AppConfigFetchContinuation && (((AppConfigFetchContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (AppConfigFetchContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new AppConfigFetchContinuation(this, continuation);
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                frame.label = 1;
                // Either the AppConfig, or COROUTINE_SUSPENDED until the frame is resumed with it.
                return BuildersKt.withContext(Dispatchers.getIO(), new AppConfigFetchAction(null), frame);
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
