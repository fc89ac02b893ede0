package g4;

import H4.s_2;

import com.beltaria.burmesetv.security.NativeLib;

import l4.j;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import x4.p;

public final class AppConfigFetchAction extends r4.h_2 implements p {


    public AppConfigFetchAction(p4.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AppConfigFetchAction) create((s_2) scope, (p4.d_2) completion)).invokeSuspend(j.c);
    }

    @Override
    public final p4.d_2 create(Object value, p4.d_2 completion) {
        return new AppConfigFetchAction(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        L0.g_2.K(result);
        AppConfig appConfig;
        // A failed status or any exception thrown in this block yields a default AppConfig rather
        // than propagating.
        try {
            NativeLib nativeLib = NativeLib.INSTANCE;
            String url = nativeLib.getBaseUrl() + "/app-config";
            Request request = new Request.Builder().url(url).get().build();

            // execute() blocks the calling thread until the response arrives.
            Response response = ConfigRepository.httpClient.newCall(request).execute();
            ResponseBody body = response.body();
            String responseText;
            // A missing body is treated as empty text.
            if (body == null || (responseText = body.string()) == null) {
                responseText = "";
            }
            if (response.isSuccessful()) {
                B.j.s(ConfigRepository.gson.c(responseText, SharedUtils.class));
                throw null;
            }
            appConfig = new AppConfig();
        } catch (Exception e) {
            e.printStackTrace();
            appConfig = new AppConfig();
        }
        return new l4.g_2(appConfig);
    }
}
