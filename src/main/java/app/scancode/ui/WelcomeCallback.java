/*
 * Handles the welcome screen's two HTTP replies, chosen by mode: authentication status (0) and
 * code formats (1). A 200 reply that is logged in with code 1 or 2 requests the formats through a
 * new mode 1 instance, opens the main scan screen and finishes the welcome activity. Any other
 * status, a not-logged-in reply, another code or a network failure leads to navigateToLogin. The
 * formats reply is saved only on 200, and the recognizer is then reloaded from storage either way.
 */
package app.scancode.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.ScanCodeMainActivity;
import com.wellania.scancode.activity.WelcomeActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.AuthMessage;
import com.wellania.scancode.model.CodeFormat;

import app.scancode.decode.CodeRecognizer;
import app.scancode.http.HttpClient;
import app.scancode.net.HttpResponseCallback;
import logging.AppLogger;
import app.scancode.settings.AppSettings;
import app.scancode.util.ToastUtil;

import okhttp3.Response;
import okhttp3.Call;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public final class WelcomeCallback extends HttpResponseCallback {
    public final WelcomeActivity activity;

    /**
     * onResponse and onFailure send every value other than 0 to the code-format branch.
     */
    public final int mode;     // 0:auth, 1:codeFormat

    public WelcomeCallback(WelcomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResponse(Response response, String result) {
        final AppSettings settings = AppSettings.instance;
        switch (mode) {
            case 0:
                // 登录认证结果
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Reached only on status 200, so an error body is never parsed as an
                    // AuthMessage.
                    AuthMessage auth = JSON.parseObject(result, AuthMessage.class);
                    // 已登录
                    if (auth.isLogined()) {
                        // 认证通过
                        if (auth.getCode() == 1 || auth.getCode() == 2) {
                            // 读取服务器上的编码格式，并进入主界面
                            try {
                                String url = settings.getServerUrl().concat("/api/v1/codeFormat");
                                // Issued before the screen change; the main screen opens without
                                // waiting for this reply.
                                HttpClient.getInstance().get(url, new WelcomeCallback(activity, 1));
                            } catch (NullException e) {
                                // Without a server URL (NullException) the format request is
                                // skipped and logged, but navigation to the main screen goes
                                // ahead.
                                AppLogger.error("WelcomeActivity", e.getMessage(), e);
                            }
                            activity.startActivity(new Intent(activity, ScanCodeMainActivity.class));
                            activity.finish();
                        } else {
                            // 未登陆
                            activity.navigateToLogin();
                        }
                        try {
                            // Runs after the code check, in both of its branches, so saved formats
                            // reach the recognizer even when login is required; a NullException
                            // here is ignored.
                            List list = settings.loadCodeFormats();
                            CodeRecognizer.instance.setFormats(list);
                        } catch (NullException e) {
                            // 忽略
                        }
                    } else {
                        // 未登陆
                        activity.navigateToLogin();
                    }
                } else {
                    // 未成功获取状态码
                    activity.navigateToLogin();
                }
                return;
            default:
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // A non-200 reply keeps the previously saved formats.
                    settings.saveCodeFormats(JSON.parseArray(result, CodeFormat.class));
                }
                try {
                    // Always reloads from storage, so the recognizer gets the newly saved list or
                    // the earlier one.
                    CodeRecognizer.instance.setFormats(settings.loadCodeFormats());
                } catch (NullException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    @Override
    public final void onFailure(Call request, IOException e) {
        switch (mode) {
            case 0:
                // A network failure during the authentication check is handled like a failed
                // login.
                activity.navigateToLogin();
                break;
            default:
                AppLogger.error("WelcomeActivity", e.getMessage(), e);
                // A format download failure is logged and shown as a two-second network-error
                // toast, with no navigation.
                ToastUtil.show(activity, R.string.net_error, 2000);
                break;
        }
    }
}
