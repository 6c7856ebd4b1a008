/*
 * Abstract pair of callbacks. HttpClient.enqueue posts exactly one of them to the main looper for
 * each queued request.
 */
package app.scancode.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reply of a request made through HttpClient. Both methods run on the main thread; the body has
 * already been read.
 */
public abstract class HttpResponseCallback {

    public abstract void onResponse(Response response, String body);

    /** The request did not reach the server or no reply came back. */
    public abstract void onFailure(Call call, IOException e);
}
