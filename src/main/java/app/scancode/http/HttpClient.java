/*
 * Keeps one OkHttpClient with a cookie jar and 10-second connect and read timeouts, and builds it
 * again when appContext changes. get and the two-argument post queue the request and route the
 * outcome to an HttpResponseCallback. The three-argument post blocks the calling thread and
 * returns the raw Response. appContext must be set before getInstance is first used.
 */
package app.scancode.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.b_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.scancode.net.HttpResponseCallback;
import c1.i_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP access to the hospital server over OkHttp. The session cookie is kept in a persistent cookie
 * store, so a login survives a restart of the app. Replies are read on OkHttp's thread and handed
 * to the callback on the main thread.
 */
public final class HttpClient {
    /**
     * Used for every POST body, so the server always receives UTF-8 JSON.
     */
    public static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    /** Application context, set by ScanCodeApp at start-up. */
    public static Context appContext;

    private static HttpClient instance;

    private final Context context;
    private final OkHttpClient client;

    private HttpClient(Context context) {
        this.context = context;
        client = new OkHttpClient.Builder()
                .cookieJar(new b_2(10, new i_2(context)))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /** The client of the current application context (built again when the application changes). */
    public static synchronized HttpClient getInstance() {
        // Compared by identity: a different application context object replaces the client, and
        // with it the cookie jar built from the old context.
        if (instance == null || instance.context != appContext) {
            instance = new HttpClient(appContext);
        }
        return instance;
    }

    public void get(String url, HttpResponseCallback callback) {
        enqueue(new Request.Builder().url(url).get(), callback);
    }

    /** Posts json as an application/json body. */
    public void post(String url, String json, HttpResponseCallback callback) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(json, JSON_TYPE)), callback);
    }

    /** Posts json and waits for the reply; the caller reads and closes the body. */
    public Response post(String url, String json) throws IOException {
        // execute blocks until the reply arrives, so this must not run on the main thread, where
        // Android throws NetworkOnMainThreadException.
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON_TYPE)).build();
        return client.newCall(request).execute();
    }

    private void enqueue(Request.Builder builder, final HttpResponseCallback callback) {
        // A handler on the main looper lets OkHttp's worker thread pass every outcome to the main
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read here, off the main thread, because string() does network
                    // I/O and consumes the body; the callback gets it as a String.
                    body = response.body().string();
                } catch (IOException e) {
                    // A body that fails to read counts as a failure, so the callback never sees a
                    // half-read reply.
                    mainHandler.post(() -> callback.onFailure(call, e));
                    return;
                }
                // The Response is passed on for its status code and message; its body is already
                // consumed and cannot be read again.
                mainHandler.post(() -> callback.onResponse(response, body));
            }
        });
    }
}
