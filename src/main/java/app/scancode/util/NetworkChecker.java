/*
 * Reports whether the device has a connected network, looked up through the application instance's
 * connectivity service.
 */
package app.scancode.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellania.scancode.application.ScanCodeApp;

public final class NetworkChecker {
    private NetworkChecker() {
    }

    /** Whether the device has a connected network. */
    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ScanCodeApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives a null info, so the method returns false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
