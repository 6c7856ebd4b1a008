/*
 * Entry screen that asks the server whether the session is still authorised. It hands the reply to
 * AgentScanCallback, which decides where to go next.
 */
package com.wellania.scancode.activity;

import android.content.Intent;
import android.os.Bundle;

import com.wellania.scancode.activity.base.BaseActivity;
import com.wellania.scancode.config.NullException;

import app.scancode.http.HttpClient;
import app.scancode.settings.AppSettings;
import app.scancode.ui.AgentScanCallback;

/**
 * Entry without a screen of its own: checks the login state like the welcome screen and opens the
 * main screen when logged in, otherwise the login screen.
 */
public class AgentScanActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the server URL cannot be built, getServerUrl throws NullException, and the screen
            // goes straight to the login screen without a request.
            String url = AppSettings.instance.getServerUrl().concat("/api/v1/checkAuth");
            // The reply is handled asynchronously by the callback in mode 0, which receives this
            // activity so it can navigate.
            HttpClient.getInstance().get(url, new AgentScanCallback(this, 0));
        } catch (NullException e) {
            goToLogin();
        }
    }

    /** 跳转到登录界面 */
    public final void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing this activity removes the entry screen, so Back from the login screen does not
        // return to it.
        finish();
    }
}
