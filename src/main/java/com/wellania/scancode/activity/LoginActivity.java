/*
 * Runs the login screen. It adapts the screen, binds the username and password fields, and fills
 * in the username saved in AppSettings so that only the password remains to be typed. While the
 * stored NEED_SHOW_PRIVACY_POLICY flag is true or absent, it shows a non-cancelable agreement
 * dialog whose two phrases carry tap and color spans. A login tap with a non-empty username shows
 * a progress bar and posts a JSON LoginModel to the server's /api/v1/login path, handing the
 * answer to LoginResponseCallback. The setup button opens ServerSetupActivity, and focus changes
 * swap the backgrounds of the field layouts.
 */
package com.wellania.scancode.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.f_2;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.scancode.json.JsonCodec;
import codec.PasswordTransformation;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseActivity;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.LoginModel;

import app.scancode.http.HttpClient;
import app.scancode.util.ToastUtil;

import logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

import app.scancode.settings.AppSettings;

import screen.ScreenAdapter;

import app.scancode.ui.DialogClickListener;
import app.scancode.ui.LoginAgreementSpan;
import app.scancode.ui.LoginResponseCallback;

import watcher.InputWatcher;

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public static final int DEFAULT_FLAG = 0;
    public LinearLayout usernameLayout, passwordLayout;
    public EditText usernameEdit, passwordEdit;
    public TextView loginButton, appNameText, versionText;
    public ProgressBar progressBar;
    /**
     * One watcher instance, built with index 6, is attached to both text fields, so it sees edits
     * from either.
     */
    public final InputWatcher textWatcher = new InputWatcher(6, LoginActivity.this);

    public FrameLayout logoLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.adapt(getApplication(), this);
        setContentView(R.layout.activity_login);

        logoLayout = findViewById(R.id.fl_app_logo);
        appNameText = findViewById(R.id.tv_app_name);
        versionText = findViewById(R.id.tv_version);

        progressBar = findViewById(R.id.pgBar_login);
        progressBar.setVisibility(View.INVISIBLE);
        usernameLayout = findViewById(R.id.ll_username);
        usernameEdit = findViewById(R.id.edtTxt_username);
        usernameEdit.setOnFocusChangeListener(this);
        usernameEdit.addTextChangedListener(textWatcher);
        passwordLayout = findViewById(R.id.ll_password);
        passwordEdit = findViewById(R.id.edtTxt_password);
        passwordEdit.setTransformationMethod(new PasswordTransformation());
        passwordEdit.setOnFocusChangeListener(this);
        passwordEdit.addTextChangedListener(textWatcher);

        loginButton = findViewById(R.id.btn_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_setup).setOnClickListener(this);

        int logoH = getResources().getDimensionPixelSize(R.dimen.login_logo_height);
        // The status bar height is looked up by name in the framework's resources. getIdentifier
        // returns 0 when it is absent, and then nothing is subtracted.
        int statusBarHeightId = ScanCodeApp.instance.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarHeightId > 0) {
            statusBarHeight = ScanCodeApp.instance.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // For example, a 300 px logo height with a 72 px status bar gives a minimum height of 228
        // px.
        logoLayout.setMinimumHeight(logoH - statusBarHeight);
        //app name
        appNameText.setText("M-Scan");
        //version
        versionText.setText("Version V01");

        AppSettings settings = AppSettings.instance;
        String username = settings.preferences.getString("Username");
        // With a saved username, focus moves straight to the password field; otherwise both fields
        // start as inflated.
        if (!TextUtils.isEmpty(username)) {
            usernameEdit.setText(username);
            passwordEdit.requestFocus();
        }

        // API levels below 26 are not supported
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // throw null raises a NullPointerException, so onCreate ends here on those devices and
            // nothing below it runs.
            throw null;
        }

        ApplicationInfo appInfo = null;
        try {
            // Only the target SDK is read from the package info, and only for the log. A lookup
            // failure is printed and startup goes on.
            appInfo = getPackageManager().getPackageInfo(getPackageName(), 16384).applicationInfo;
            AppLogger.info("LoginActivity", "M-Scan targetSDK:" + appInfo.targetSdkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //user privacy policy license
        boolean needShowPrivacy = settings.preferences.getBoolean("NEED_SHOW_PRIVACY_POLICY", true);
        if (needShowPrivacy) {
            AlertDialog dialog;

            // Any exception while building or showing the dialog is logged, and the login screen
            // stays usable without it.
            try {
                LayoutInflater inflater = LayoutInflater.from(ScanCodeApp.instance.getApplicationContext());
                View dialogView = inflater.inflate(R.layout.dialog_privacy_policy, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(dialogView);
                dialog = dialogBuilder.create();
                // The dialog is not cancelable, so the back key and outside taps leave it open and
                // only the two buttons below act on it.
                dialog.setCancelable(false);

                TextView tv_privacyPolicy = dialogView.findViewById(R.id.tv_privacy_policy);
                LinearLayout llt_privacyPolicyContent = dialogView.findViewById(R.id.ll_privacy_policy);
                llt_privacyPolicyContent.setVisibility(View.VISIBLE);

                String content = "为了更好地保障您的个人权益，在您使用我们的产品前，请务必阅读《用户服务协议》和《隐私政策》内的所有条款。如" +
                        "您对以上协议有任何疑问，可发送邮件至support@scanapp.example与我们联系。您点击“同意”的行为即表示您已阅读完毕并同意以" +
                        "上协议内容。";
                SpannableString spannableString = new SpannableString(content);
                LoginAgreementSpan userAgreementSpan = new LoginAgreementSpan(LoginActivity.this, 0);
                LoginAgreementSpan privacyPolicySpan = new LoginAgreementSpan(LoginActivity.this, 1);
                // The spans use fixed character offsets into content (31 to 37 and 40 to 44), so
                // any edit to the text must move them as well. Each range gets one
                // LoginAgreementSpan (index 0 or 1) and one blue ForegroundColorSpan.
                spannableString.setSpan(userAgreementSpan, 31, 37, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(privacyPolicySpan, 40, 44, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                int blue = Color.parseColor("#009ad6");
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(blue);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(blue);
                spannableString.setSpan(foregroundColorSpan1, 31, 37, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(foregroundColorSpan2, 40, 44, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_privacyPolicy.setText(spannableString);
                // LinkMovementMethod is what lets a TextView deliver taps to clickable spans.
                tv_privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

                TextView btn_disagree = dialogView.findViewById(R.id.btn_disagree);
                TextView btn_agree = dialogView.findViewById(R.id.btn_agree);
                // The disagree button gets index 1 and the agree button gets 2, and both listeners
                // hold the dialog itself.
                btn_disagree.setOnClickListener(new DialogClickListener(dialog, 1));
                btn_agree.setOnClickListener(new DialogClickListener(dialog, 2));
                f_2.showDialog(dialog);
            } catch (Exception e) {
                AppLogger.error("LoginActivity", e.getMessage(), e);
            }

        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int viewId = view.getId();
        if (viewId == R.id.edtTxt_username) {
            if (hasFocus) {
                usernameLayout.setBackgroundResource(R.drawable.shape_login_edit_bg_focus);
            } else {
                usernameLayout.setBackgroundResource(R.drawable.shape_login_edit_bg_normal);
            }
        } else if (viewId == R.id.edtTxt_password) {
            if (hasFocus) {
                passwordLayout.setBackgroundResource(R.drawable.shape_login_edit_bg_focus);
            } else {
                passwordLayout.setBackgroundResource(R.drawable.shape_login_edit_bg_normal);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btn_login) {
            // An empty username makes the tap do nothing, while an empty password is still sent.
            if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                //nothing need process.
            } else {

                // The bar is shown before the request starts, and the catch blocks below hide it
                // again when the request cannot be started.
                progressBar.setVisibility(View.VISIBLE);
                final String username = usernameEdit.getText().toString();
                String password = passwordEdit.getText().toString();

                try {
                    String url = AppSettings.instance.getServerUrl().concat("/api/v1/login");
                    String json = JsonCodec.toJson(new LoginModel(username, password, false));
                    // The callback receives the username along with the response.
                    HttpClient.getInstance().post(url, json, new LoginResponseCallback(LoginActivity.this, username));
                } catch (NullException e) {
                    AppLogger.error("LoginActivity", e.getMessage(), e);
                    progressBar.setVisibility(View.INVISIBLE);
                    ToastUtil.show(this, R.string.server_addr_illegal, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    ToastUtil.show(this, R.string.login_failed, 2000);
                }
            }
        } else if (vId == R.id.btn_setup) {
            Intent intent = new Intent(this, ServerSetupActivity.class);
            startActivity(intent);
        }
    }
}
