/*
 * OkHttp interceptor that adds session headers to each outgoing request when a cached auth session
 * exists. It adds an Authorization header of the form sessionId=<session> and a JSON Content-Type
 * header. Without a session the request goes on unchanged.
 */
package com.fenlazo.finder.android.finderapi.common.service.interceptors;

import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.util.debug.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        String cachedAuthSession = Util.getCachedAuthSession();

        // Logs only whether a session is present, never its value.
        Log.d(String.format("XXXX: Converted SessionId : %s", cachedAuthSession == null ? "null" : "<redacted>"));

        final Request request;
        if (null == cachedAuthSession) {
            request = chain.request();
        } else {
            // addHeader appends, so a header of the same name already on the request stays beside
            // the new one.
            request = chain.request().newBuilder()
                    .addHeader("Authorization", "sessionId=" + cachedAuthSession)
                    .addHeader("Content-Type", "application/json")
                    .build();
        }
        return chain.proceed(request);
    }
}
