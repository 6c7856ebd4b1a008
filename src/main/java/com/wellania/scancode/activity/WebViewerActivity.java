/*
 * Shows a web page in a WebView, reading the page address from the "filename" extra and the
 * toolbar title from the "title" extra of the starting intent.
 */
package com.wellania.scancode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseToolbarActivity;

/**
 *
 * 简单网页浏览器
 *
 */
public class WebViewerActivity extends BaseToolbarActivity {
    public String pageUrl;
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewer);

        Intent intent = getIntent();
        // The "filename" extra is loaded directly as the page URL.
        pageUrl = intent.getStringExtra("filename");
        String title = intent.getStringExtra("title");
        toolbar.setTitle(title);
        webView = findViewById(R.id.webView);
        webView.getSettings();
        webView.loadUrl(pageUrl);
    }
}
