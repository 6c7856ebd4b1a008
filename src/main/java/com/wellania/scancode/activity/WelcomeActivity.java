/*
 * Startup screen that moves the user on once permissions are settled. onCreate decides from the
 * platform version whether storage permissions must be checked and starts PrivacyVersionFetcher on
 * a single background thread. onResume either requests missing permissions or calls
 * checkAuthAndNavigate, which sends the checkAuth request handled by WelcomeCallback, or opens the
 * login screen when no server URL can be built. The permission result clears needPermissionCheck
 * on a denial, so the next onResume goes on to the auth check.
 */
package com.wellania.scancode.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseActivity;
import com.wellania.scancode.config.NullException;

import screen.ScreenAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.scancode.http.HttpClient;

import app.scancode.ui.PrivacyVersionFetcher;
import app.scancode.ui.WelcomeCallback;

import app.scancode.settings.AppSettings;

/**
 *
 * App启动上页活动页面
 *
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * While true, onResume checks and requests storage permissions; once false, onResume goes
     * straight to the auth check.
     */
    public boolean needPermissionCheck = true;

    //异步工作线程
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Checked one by one in onResume; only those not yet granted are requested.
     */
    public final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Reads the whole stream and returns it as UTF-8 text; a null stream gives an empty string.
     */
    public static String readStreamAsString(InputStream inputStream) throws IOException {
        StringBuilder result = new StringBuilder();
        if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1; decoding waits for the end so
            // characters split across chunks stay whole.
            for (int bytesRead = inputStream.read(buffer); bytesRead != -1; bytesRead = inputStream.read(buffer)) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            return byteArrayOutputStream.toString("UTF-8");
        }

        return result.toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        //Android 13 及以上版本无需动态获取权限
        // API 33 is Android 13. The flag is set before super.onCreate, so it is ready before
        // onResume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            needPermissionCheck = true;
        } else {
            needPermissionCheck = false;
        }

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When an existing task only brings this screen to the front, it finishes at once instead
        // of running startup again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            finish();
            return;
        }

        /* 加载屏幕适配模块 */
        ScreenAdapter.adapt(getApplication(), this);
        setContentView(R.layout.activity_welcome);

        TextView messageBoard = findViewById(R.id.tv_message);
        // The message area starts empty each time the screen is created.
        messageBoard.setText("");

        //异步执行启动任务
        backgroundExecutor.execute(new PrivacyVersionFetcher());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown stops new tasks, but a fetch already queued or running is allowed to finish.
        backgroundExecutor.shutdown();
    }

    /**
     * 界面鉴权，并跳转
     */
    public final void checkAuthAndNavigate() {
        try {
            // If getServerUrl throws NullException, the check is skipped and the login screen opens
            // directly.
            String serviceUrl = AppSettings.instance.getServerUrl().concat("/api/v1/checkAuth");
            // The reply goes to WelcomeCallback with this screen and code 0.
            HttpClient.getInstance().get(serviceUrl, new WelcomeCallback(this, 0));
        } catch (NullException e) {
            navigateToLogin();
        }
    }

    /**
     * 跳转到登录界面
     */
    public final void navigateToLogin() {
        //跳转到登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the welcome screen, so back from login does not return here.
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the request in onResume. When every permission is granted,
        // nothing happens here, and the following onResume finds them granted and continues. A
        // denial is not asked again: the following onResume runs the auth check.
        if (requestCode == 0 && grantResults.length > 0) {
            // 判断是否有权限被拒绝
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // 有权限被拒绝，继续鉴权并跳转
                    needPermissionCheck = false;
                    return;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reached on Android 13 and above, or after a denial in onRequestPermissionsResult.
        if (!needPermissionCheck) {
            checkAuthAndNavigate();
            return;
        }

        //List of permissions that are not yet authorized
        ArrayList<String> unauthorizedPermissions = new ArrayList<>();

        int pid = Process.myPid();
        int uid = Process.myUid();
        for (String permission : storagePermissions) {
            if (permission == null) {
                // A null entry in storagePermissions stops onResume with an exception instead of
                // being skipped.
                throw new IllegalArgumentException("permission is null");
            }

            if (checkPermission(permission, pid, uid) != PackageManager.PERMISSION_GRANTED) {
                unauthorizedPermissions.add(permission);
            }
        }

        if (unauthorizedPermissions.size() > 0) {
            String[] missingPermissions = unauthorizedPermissions.toArray(new String[unauthorizedPermissions.size()]);
            FragmentActivity.h(0);
            // The request uses code 0, which onRequestPermissionsResult checks; when nothing is
            // missing the auth check runs at once.
            requestPermissions(missingPermissions, 0);
        } else {
            checkAuthAndNavigate();
        }
    }

}
