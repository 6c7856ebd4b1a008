/*
 * Handles the result of the login request for LoginActivity, and every outcome first hides the
 * progress bar. A 200 reply is parsed with fastjson into an AuthMessage. On a successful login the
 * username and role code are saved and a GET for code formats is chained, handled by
 * ActivityRequestCallback in mode 0, which continues to the main screen. A rejected login maps the
 * returned code to an AuthResultType and shows a matching message.
 */
package app.scancode.ui;

import android.view.View;
import logging.AppLogger;
import app.scancode.http.HttpClient;
import app.scancode.net.HttpResponseCallback;
import app.scancode.settings.AppSettings;
import app.scancode.util.ToastUtil;
import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.LoginActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.AuthMessage;
import com.wellania.scancode.model.AuthResultType;

import java.io.IOException;

public final class LoginResponseCallback extends HttpResponseCallback {

    public final String username;
    public final LoginActivity activity;

    public LoginResponseCallback(LoginActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onFailure(Call request, IOException e) {
        LoginActivity activity = this.activity;
        // The progress bar is hidden on failure and on every reply.
        activity.progressBar.setVisibility(View.INVISIBLE);
        AppLogger.error("LoginActivity", e.getMessage(), e);
        ToastUtil.show(activity, R.string.net_error, 2000);
    }

    @Override
    public void onResponse(Response response, String responseString) {
        LoginActivity activity = this.activity;
        activity.progressBar.setVisibility(View.INVISIBLE);
        int status = response.code();
        String message = response.message();
        AppLogger.error("LoginActivity", "Status: " + status + ", Body: " + responseString);
        // A non-200 status logs the status message and returns without any message to the user, so
        // the login screen stays as it is.
        if (status != 200) {
            AppLogger.error("LoginActivity", message);
            return;
        }

        AuthMessage authMessage = JSON.parseObject(responseString, AuthMessage.class);
        if (authMessage.isLogined()) {
            AppSettings settings = AppSettings.instance;
            settings.preferences.putString("Username", username);
            // On success the auth code is stored as the user role, while on failure the same field
            // is read below as the reason.
            settings.preferences.putInt(authMessage.getCode(), "UserRole");

            try {
                String serverUrl = settings.getServerUrl();
                // The formats endpoint is appended to the stored server URL; if getServerUrl
                // throws NullException, only a log entry is written and the login flow stops here.
                String formatsUrl = serverUrl.concat("/api/v1/codeFormat");
                HttpClient.getInstance().get(formatsUrl, new ActivityRequestCallback(activity, 0));
            } catch (NullException e) {
                AppLogger.error("LoginActivity", e.getMessage(), e);
            }
            return;
        }

        AppLogger.error("LoginActivity", message);
        // The code is boxed and mapped through AuthResultType.valueOf, and a wrong password and an
        // unknown user share one message.
        AuthResultType resultType = AuthResultType.valueOf(Integer.valueOf(authMessage.getCode()));
        switch (resultType) {
            case AUTH_RESULT_TYPE_PWDERROR:
            case AUTH_RESULT_TYPE_USERNOTEXIST:
                ToastUtil.show(activity, R.string.user_not_exist_or_wrong_password, 2000);
                return;
            case AUTH_RESULT_TYPE_MaxRetryTimesError:
                ToastUtil.show(activity, R.string.login_reach_max_time, 2000);
                return;
            default:
                ToastUtil.show(activity, R.string.login_failed, 2000);
                return;
        }
    }
}
