/*
 * Handles the two HTTP replies behind the agent scan screen's startup: an authentication check
 * (mode 0) and a code-format download (mode 1). A 200 reply that is logged in with code 1 or 2
 * starts a mode 1 request with a new instance of this class, then opens the main scan screen and
 * finishes the activity. Every other mode 0 outcome, including a network failure, sends the user
 * to login. A mode 1 reply saves the server's formats only on 200, then loads the stored formats
 * into CodeRecognizer either way, so earlier saved formats still apply after a bad reply.
 */
package app.scancode.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.AgentScanActivity;
import com.wellania.scancode.activity.ScanCodeMainActivity;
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

public final class AgentScanCallback extends HttpResponseCallback {
    public final AgentScanActivity activity;

    /**
     * Any value other than 0 takes the code-format branch in both onResponse and onFailure, not
     * only 1.
     */
    public final int mode;     // 0:auth, 1:codeFormat

    public AgentScanCallback(AgentScanActivity activity, int mode) {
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
                    // The body is parsed only for status 200; any other status goes straight to
                    // login without reading it.
                    AuthMessage auth = JSON.parseObject(result, AuthMessage.class);
                    // 已登录
                    if (auth.isLogined()) {
                        // 认证通过
                        if (auth.getCode() == 1 || auth.getCode() == 2) {
                            // 读取服务器上的编码格式，并进入主界面
                            try {
                                String url = settings.getServerUrl().concat("/api/v1/codeFormat");
                                // The reply is handled by a separate mode 1 instance of this
                                // callback, and the screen switch below does not wait for it.
                                HttpClient.getInstance().get(url, new AgentScanCallback(activity, 1));
                            } catch (NullException e) {
                                // With no usable server URL (NullException) the format request is
                                // skipped and logged, but the main screen still opens.
                                AppLogger.error("AgentScanActivity", e.getMessage(), e);
                            }
                            activity.startActivity(new Intent(activity, ScanCodeMainActivity.class));
                            activity.finish();
                        } else {
                            // 未登陆
                            activity.goToLogin();
                        }
                        try {
                            // Runs after both the authenticated and the not-authenticated branches
                            // and puts locally saved formats into the recognizer; a NullException
                            // while loading is ignored, so navigation is unaffected.
                            List list = settings.loadCodeFormats();
                            CodeRecognizer.instance.setFormats(list);
                        } catch (NullException e) {
                            // 忽略
                        }
                    } else {
                        // 未登陆
                        activity.goToLogin();
                    }
                } else {
                    // 未成功获取状态码
                    activity.goToLogin();
                }
                return;
            default:
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // A non-200 reply leaves the saved formats unchanged.
                    settings.saveCodeFormats(JSON.parseArray(result, CodeFormat.class));
                }
                try {
                    // Runs for every status, so the recognizer gets the stored list whether it was
                    // just saved or kept from before.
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
                // An IO failure during authentication is treated the same as a failed login.
                activity.goToLogin();
                break;
            default:
                AppLogger.error("AgentScanActivity", e.getMessage(), e);
                // A code-format failure only logs and shows a two-second network-error toast; the
                // current screen stays open.
                ToastUtil.show(activity, R.string.net_error, 2000);
                break;
        }
    }
}
