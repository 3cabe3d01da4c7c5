/*
 * Turns a RequestBuilder into one OkHttp call and returns the answer's body as text. fetch defers
 * send until the Single is subscribed, so each subscription sends the request anew, running the
 * call on the subscribing thread.
 */
package com.sysator.common.services.network;

import android.text.TextUtils;

import com.sysator.common.services.session.DeviceSession;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Single;

/**
 * Sends requests with OkHttp when subscribed. A server that cannot be reached fails the Single
 * with OkHttp's IOException; an error status fails it as the request's ErrorHandler decides.
 */
public class ApiRequestImpl implements ApiRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;
    private final DeviceSession session;

    public ApiRequestImpl(OkHttpClient client, DeviceSession session) {
        this.client = client;
        this.session = session;
    }

    @Override
    public Single<String> fetch(final RequestBuilder request) {
        return Single.fromCallable(() -> send(request));
    }

    private String send(RequestBuilder request) throws IOException {
        final Request.Builder http = new Request.Builder()
                .url(request.getUrl())
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().toLanguageTag());
        // Authenticated requests carry the session that activation stored.
        final String sessionId = request.isAuthenticated() ? session.getSessionId() : null;
        // The session is read only for authenticated requests; an empty or missing session id
        // sends no Authorization header.
        if (!TextUtils.isEmpty(sessionId)) {
            http.header("Authorization", "Session " + sessionId);
        }
        // header() replaces any earlier value, so a caller's header of the same name overrides
        // Accept, Accept-Language or Authorization set above.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            http.header(header.getKey(), header.getValue());
        }
        // POST and PUT always send a body, an empty object when none was given.
        RequestBody body = null;
        // OkHttp rejects a body on GET and requires one on POST and PUT, which is why only GET
        // keeps a null body.
        if (request.getMethod() != HttpMethods.HttpMethod.GET) {
            body = RequestBody.create(JSON, request.getBody() == null ? "{}" : request.getBody().toString());
        }
        http.method(request.getMethod().name(), body);

        // A request with its own interceptor gets a derived client; newBuilder shares the base
        // client's connection pool, and only this call sees the interceptor.
        final OkHttpClient sender = request.getInterceptor() == null ? client
                : client.newBuilder().addNetworkInterceptor(request.getInterceptor()).build();
        try (Response response = sender.newCall(http.build()).execute()) {
            final ResponseBody responseBody = response.body();
            final String text = responseBody == null ? "" : responseBody.string();
            // The body is read before the status check so an error's text lands in the
            // HttpException message; a handler returning false hands that same text back as a
            // success.
            if (!response.isSuccessful() && request.getErrorHandler().onHttpError(response.code())) {
                throw new HttpException(response.code(), text);
            }
            return text;
        }
    }
}
