/*
 * Clickable text span for the device manager screen that opens one of two legal documents in
 * WebViewerActivity: mode 0 opens the user service agreement and any other mode opens the privacy
 * policy. The page address goes in the "filename" extra and the screen title in "title".
 */
package app.scancode.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellania.scancode.activity.DeviceManagerActivity;
import com.wellania.scancode.activity.WebViewerActivity;

public final class AgreementSpan extends ClickableSpan {

    public final DeviceManagerActivity activity;
    public final int mode;

    public AgreementSpan(DeviceManagerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        switch (mode) {
            case 0: {
                // The two branches differ only in the extras, and both start the viewer from the
                // device manager activity.
                Intent intent = new Intent(activity, WebViewerActivity.class);
                intent.putExtra("filename", "http://appstore.example/agreement/user_agreement_m_scan.html");
                intent.putExtra("title", "用户服务协议");
                activity.startActivity(intent);
                return;
            }
            default: {
                Intent intent = new Intent(activity, WebViewerActivity.class);
                intent.putExtra("filename", "http://appstore.example/agreement/private_policy_m_scan.html");
                intent.putExtra("title", "隐私政策");
                activity.startActivity(intent);
                return;
            }
        }
    }
}
