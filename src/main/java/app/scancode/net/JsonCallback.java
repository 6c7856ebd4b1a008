/*
 * Base class for the app's JSON callbacks. Subclasses implement the three outcome methods and
 * receive them on the main thread through HttpResponseCallback. Network failures are handled here
 * once: the error is logged and a two-second net_error toast is shown through the stored context.
 */
package app.scancode.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.model.CommonMessage;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.scancode.util.ToastUtil;
import logging.AppLogger;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Dispatches a JSON reply by its status: 200 to onSuccess with the body, 408 (the server gave up
 * waiting for a device) to onTimeout, any other status to onBadRequest with the server's
 * CommonMessage (code 0 with the status line when the body is no such message).
 */
public abstract class JsonCallback extends HttpResponseCallback {
    public final Context context;

    public JsonCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(String result);

    public abstract void onBadRequest(CommonMessage msg);

    public abstract void onTimeout(String result);

    @Override
    public void onResponse(Response response, String body) {
        switch (response.code()) {
            case HttpURLConnection.HTTP_OK:
                // Only exactly 200 counts as success; other 2xx codes such as 201 go to
                // onBadRequest.
                onSuccess(body);
                return;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                onTimeout(body);
                return;
            default:
                CommonMessage msg = null;
                try {
                    // Parsing may throw for a body that is not JSON, or yield null for an empty
                    // one; both cases end in the fallback below.
                    msg = JSON.parseObject(body, CommonMessage.class);
                } catch (RuntimeException e) {
                    AppLogger.warn("JsonCallback", "not a message: " + body);
                }
                if (msg == null) {
                    msg = new CommonMessage();
                    // Example: a 500 reply with reason Internal Server Error becomes the message
                    // "500 Internal Server Error".
                    msg.setMessage(response.code() + " " + response.message());
                }
                onBadRequest(msg);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // String.valueOf keeps the log text valid for an exception that has no message.
        AppLogger.error("JsonCallback", String.valueOf(e.getMessage()), e);
        ToastUtil.show(context, R.string.net_error, 2000);
    }
}
