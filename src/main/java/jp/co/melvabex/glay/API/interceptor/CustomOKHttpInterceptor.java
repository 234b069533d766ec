/*
 * OkHttp interceptor that rebuilds every outgoing request with a JSON Accept header and the
 * headers HvcApiAuth supplies.
 */
package jp.co.melvabex.glay.API.interceptor;

import java.io.IOException;
import java.util.Map;

import jp.co.melvabex.glay.API.Auth.HvcApiAuth;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the adapter's headers to each request, keeping a header the call itself already set.
 */
public class CustomOKHttpInterceptor implements Interceptor {

    private final HvcApiAuth hvcApiAuth;

    public CustomOKHttpInterceptor(HvcApiAuth hvcApiAuth) {
        this.hvcApiAuth = hvcApiAuth;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Accept is set unconditionally and replaces any Accept the call had.
        Request.Builder builder = request.newBuilder().header("Accept", "application/json");
        // getHeaders is read anew for each request.
        for (Map.Entry<String, String> header : hvcApiAuth.getHeaders().entrySet()) {
            // Checked against the original request, so a value the call itself set takes
            // precedence over the supplied one.
            if (request.header(header.getKey()) == null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
