package app.scancode.ui;

import java.io.IOException;

import h4.a0;
import h4.w_2;
import http.StringCallback;
import logging.AppLogger;

/**
 * Logs the status code and body of each response. Failures are ignored without logging.
 */
public final class DeviceStatusLogCallback extends StringCallback {
    @Override
    public final void onResponse(a0 response, String str) {
        AppLogger.info("DeviceManagerActivity", "Status: " + response.e + ", Body: " + str);
    }

    @Override
    public final void onFailure(w_2 request, IOException iOException) {
    }
}
