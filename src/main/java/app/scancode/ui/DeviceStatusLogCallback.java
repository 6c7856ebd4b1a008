/*
 * Logs each HTTP response's status code and body under the DeviceManagerActivity tag, and does
 * nothing when the request fails.
 */
package app.scancode.ui;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import app.scancode.net.HttpResponseCallback;
import logging.AppLogger;

public final class DeviceStatusLogCallback extends HttpResponseCallback {
    @Override
    public final void onResponse(Response response, String body) {
        AppLogger.info("DeviceManagerActivity", "Status: " + response.code() + ", Body: " + body);
    }

    @Override
    public final void onFailure(Call request, IOException iOException) {
    }
}
