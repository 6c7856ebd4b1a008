/*
 * Turns the outcome of an HTTP request into UI updates on the activity it was built with, and the
 * integer mode picks which screen flow it serves. Mode 0 handles the code-format download that
 * follows login: on a 200 reply it stores the formats, then reloads them from settings, hands them
 * to the recognizer and moves on to the main scan screen. Any other mode reports a server
 * connectivity test on the setup screen as a success or a failure. The activity is cast for each
 * mode, so the caller must pair mode 0 with a LoginActivity and other modes with a
 * ServerSetupActivity, or a ClassCastException follows.
 */
package app.scancode.ui;

import android.content.Intent;

import app.scancode.decode.CodeRecognizer;
import logging.AppLogger;
import app.scancode.net.HttpResponseCallback;
import app.scancode.settings.AppSettings;
import app.scancode.util.ToastUtil;
import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.LoginActivity;
import com.wellania.scancode.activity.ScanCodeMainActivity;
import com.wellania.scancode.activity.ServerSetupActivity;
import com.wellania.scancode.activity.base.BaseActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.CodeFormat;

import java.io.IOException;
import java.util.List;

public final class ActivityRequestCallback extends HttpResponseCallback {

    public final int mode;
    public final BaseActivity activity;

    public ActivityRequestCallback(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call request, IOException e) {
        // On a transport failure, mode 0 logs the error and shows the network error string, while
        // other modes show the failure icon and text.
        switch (mode) {
            case 0: {
                AppLogger.error("LoginActivity", e.getMessage(), e);
                ToastUtil.show((LoginActivity) this.activity, R.string.net_error, 2000);
                return;
            }
            default: {
                ServerSetupActivity activity = (ServerSetupActivity) this.activity;
                activity.testResultIcon.setBackgroundResource(R.mipmap.setup_test_failure);
                activity.testResultText.setText(R.string.network_test_failure);
                // setTestingState(true) is called here and on the success path in onResponse, so
                // both outcomes end in the same testing state.
                activity.setTestingState(true);
                return;
            }
        }
    }

    @Override
    public void onResponse(Response response, String responseString) {
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0: {
                AppSettings settings = AppSettings.instance;
                // A non-200 reply skips the save but still falls through to loading, so formats
                // already stored in settings are used if loading succeeds.
                if (response.code() == 200) {
                    List<CodeFormat> codeFormats = JSON.parseArray(responseString, CodeFormat.class);
                    settings.saveCodeFormats(codeFormats);
                    AppLogger.info("LoginActivity", "码格式： " + codeFormats.toString());
                }
                try {
                    // The recognizer gets the formats loaded back from settings rather than the
                    // parsed list, so fresh and previously stored data take the same path; if
                    // loading throws NullException, the login-failed string is shown and the
                    // screen does not change.
                    List<CodeFormat> formats = settings.loadCodeFormats();
                    CodeRecognizer.instance.setFormats(formats);
                    LoginActivity loginActivity = (LoginActivity) activity;

                    Intent intent = new Intent(loginActivity, ScanCodeMainActivity.class);
                    loginActivity.startActivity(intent);
                    // Calling finish() after startActivity removes the login screen from the back
                    // stack, so Back does not return to it.
                    loginActivity.finish();
                } catch (NullException e) {
                    e.printStackTrace();
                    ToastUtil.show(activity, R.string.login_failed, 2000);
                }
                return;
            }
            default: {
                // This branch does not check the status code, so any reply that reaches onResponse
                // is shown as a successful test.
                ServerSetupActivity activity2 = (ServerSetupActivity) activity;
                activity2.testResultIcon.setBackgroundResource(R.mipmap.setup_test_success);
                String message = activity2.getString(R.string.network_test_success);
                activity2.testResultText.setText(message);
                activity2.setTestingState(true);
                return;
            }
        }
    }
}
