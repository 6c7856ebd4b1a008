/*
 * Fetches the published privacy-policy version with a blocking HttpURLConnection GET, so it has to
 * run off Android's main thread. When the server answers 2xx with a version higher than the stored
 * PRIVATE_VERSION, it stores the new version and sets NEED_SHOW_PRIVACY_POLICY, which
 * DialogClickListener mode 2 clears once the user agrees. Other status codes are logged with their
 * body. Exceptions are logged and leave the settings untouched.
 */
package app.scancode.ui;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.activity.WelcomeActivity;
import com.wellania.scancode.model.VersionMessage;

import logging.AppLogger;
import app.scancode.settings.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PrivacyVersionFetcher implements Runnable {
    @Override
    public final void run() {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        String result = null;
        try {
            URL url = new URL("http://appstore.vendor.example/agreement/version.json");
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // The three-second connect and read limits bound how long a slow server can hold the
            // thread; a timeout surfaces as an exception caught below.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("User-Agent", "AndroidNativeHttp/1.0");

            int responseCode = conn.getResponseCode();
            // Non-2xx bodies are read from the error stream so that they can be logged below.
            inputStream = responseCode >= 200 && responseCode < 300
                    ? conn.getInputStream()
                    : conn.getErrorStream();
            result = WelcomeActivity.readStreamAsString(inputStream);

            if (responseCode >= 200 && responseCode < 300) {
                VersionMessage versionMessage = JSON.parseObject(result, VersionMessage.class);
                int v = versionMessage.getVersion();
                AppLogger.debug("WelcomeActivity", "privacy version:" + v);
                AppSettings settings = AppSettings.instance;
                // 隐私政策版本更新时，记录新版本并需重新显示隐私政策
                if (v > settings.preferences.getInt(0, "PRIVATE_VERSION")) {
                    settings.preferences.putInt(v, "PRIVATE_VERSION");
                    settings.preferences.putBoolean("NEED_SHOW_PRIVACY_POLICY", true);
                }
            } else {
                AppLogger.warn("WelcomeActivity",
                        "Code:" + responseCode + " ,Body:" + result);
            }
        } catch (Exception e) {
            AppLogger.error("WelcomeActivity", e.getMessage(), e);
        } finally {
            // The stream is closed before disconnect, and each step runs only if its object was
            // created before any failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppLogger.error("WelcomeActivity", e.getMessage(), e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
