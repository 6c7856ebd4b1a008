package app.scancode.ui;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import app.scancode.net.HttpResponseCallback;
import logging.AppLogger;

/**
 * Logs the status code and body of each response. Failures are ignored without logging.
 */
public final class DeviceStatusLogCallback extends HttpResponseCallback {
    @Override
    public final void onResponse(a0 response, String str) {
        AppLogger.info("DeviceManagerActivity", "Status: " + response.e + ", Body: " + str);
    }

    @Override
    public final void onFailure(w_2 request, IOException iOException) {
    }
}
