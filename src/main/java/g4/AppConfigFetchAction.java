/*
 * Coroutine body that GETs "/app-config" under the base URL returned by
 * NativeLib.INSTANCE.getBaseUrl(). It uses the HTTP client and JSON parser held as static fields
 * of ConfigRepository. A successful response body is parsed into an AppConfig. A non-success
 * status, or any exception from the request, the body read or the parse, yields the default
 * AppConfig instead. execute() blocks the calling thread until the response arrives.
 */
package g4;

import com.beltaria.burmesetv.security.NativeLib;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function2;

public final class AppConfigFetchAction extends SuspendLambda implements Function2<Object, Object, Object> {


    public AppConfigFetchAction(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation builds a fresh instance through create and runs it with Unit; the scope
        // argument is not used.
        return ((AppConfigFetchAction) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AppConfigFetchAction(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, this rethrows it before any request is
        // made.
        ResultKt.throwOnFailure(result);
        AppConfig appConfig;
        try {
            String url = NativeLib.INSTANCE.getBaseUrl() + "/app-config";
            Request request = new Request.Builder().url(url).get().build();

            Response response = ConfigRepository.httpClient.newCall(request).execute();
            ResponseBody body = response.body();
            String responseText;
            // A missing body or a null string both become "", so the parser always receives a
            // non-null string.
            if (body == null || (responseText = body.string()) == null) {
                responseText = "";
            }
            // On a non-2xx status the body text that was read is discarded and the default config
            // is returned.
            if (response.isSuccessful()) {
                return ConfigRepository.gson.fromJson(responseText, AppConfig.class);
            }
            appConfig = new AppConfig();
        } catch (Exception e) {
            e.printStackTrace();
            appConfig = new AppConfig();
        }
        return appConfig;
    }
}
