/*
 * Clickable span on the login screen that opens the service agreement (mode 0) or the privacy
 * policy (any other mode) in WebViewerActivity, passing the page address as "filename" and the
 * title as "title". The intent is built with the application context but started from the login
 * activity, so it launches in the activity's task without FLAG_ACTIVITY_NEW_TASK.
 */
package app.scancode.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellania.scancode.activity.LoginActivity;
import com.wellania.scancode.activity.WebViewerActivity;
import com.wellania.scancode.application.ScanCodeApp;

public final class LoginAgreementSpan extends ClickableSpan {

    public final int mode;
    public final LoginActivity activity;

    public LoginAgreementSpan(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(ScanCodeApp.instance.getApplicationContext(), WebViewerActivity.class);
                intent.putExtra("filename", "http://appstore.example/agreement/user_agreement_m_scan.html");
                intent.putExtra("title", "用户服务协议");
                activity.startActivity(intent);
                return;
            }
            default: {
                Intent intent = new Intent(ScanCodeApp.instance.getApplicationContext(), WebViewerActivity.class);
                intent.putExtra("filename", "http://appstore.example/agreement/private_policy_m_scan.html");
                intent.putExtra("title", "隐私政策");
                activity.startActivity(intent);
                return;
            }
        }
    }
}
