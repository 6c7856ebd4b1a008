/*
 * Screen for editing the server address and port, switching encryption and testing the connection.
 * onCreate fills the fields and the switch from AppSettings.instance.preferences. A tap on the
 * test button runs validateInput, saves both values, switches the view into its running state and
 * sends a GET to the checkAuth path. onNavigateBack compares the fields with the saved values and
 * asks before leaving when they differ.
 */
package com.wellania.scancode.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.media.session.f_2;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseToolbarActivity;
import com.wellania.scancode.config.NullException;

import watcher.InputWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.scancode.http.HttpClient;

import logging.AppLogger;

import app.scancode.ui.ActivityRequestCallback;
import app.scancode.ui.ServerSetupClickListener;
import app.scancode.ui.SpaceInputFilter;
import app.scancode.ui.SwitchCheckedListener;

import org.greenrobot.eventbus.EventBus;

import app.scancode.settings.AppSettings;

/**
 * 服务器设置界面
 *
 */
public class ServerSetupActivity extends BaseToolbarActivity implements View.OnClickListener {

    private static final String TAG = "ServerSetupActivity";
    /**
     * Port value kept when the text does not parse; being below 1 it always fails the range check.
     */
    private static final int DEFAULT_FLAG = -1;

    public TextView networkTestButton;
    public ImageView testResultIcon;
    public Switch encryptSwitch;

    public EditText serverAddrInput;
    public EditText serverPortInput;

    public TextView testResultText;
    public ProgressBar networkTestProgress;

    public final SpaceInputFilter addressFilter = new SpaceInputFilter();

    public final InputWatcher inputWatcher = new InputWatcher(8, this);


    /**
     * 返回时若地址或端口有改动，提示是否保存
     */
    @Override
    public final void onNavigateBack() {
        // Raw field text is compared with the stored strings, so any difference, even one cleared
        // field, opens the prompt instead of finishing.
        String inputIp = serverAddrInput.getText().toString();
        String inputPort = serverPortInput.getText().toString();

        AppSettings settings = AppSettings.instance;
        String currentIp = settings.preferences.getString("ServerAddr");
        String currentPort = settings.preferences.getString("ServerPort");

        //输入内容没有发生改变，不予提示
        if (inputIp.equals(currentIp) && inputPort.equals(currentPort)) {
            finish();
            return;
        }

        // 弹出保存提示框
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        // The dialog uses a custom layout; its cancel button is relabelled to the "no" string, and
        // the two buttons get ServerSetupClickListener instances told apart by 0 for cancel and 1
        // for confirm.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(rootView);
        AlertDialog alertDialog = dialogBuilder.create();
        TextView promptMessage = rootView.findViewById(R.id.tv_prompt);
        TextView cancelButton = rootView.findViewById(R.id.btn_cancel);
        TextView confirmButton = rootView.findViewById(R.id.btn_ok);
        cancelButton.setText(R.string.no);
        promptMessage.setText(R.string.server_save_prompt);
        cancelButton.setOnClickListener(new ServerSetupClickListener(this, 0));
        confirmButton.setOnClickListener(new ServerSetupClickListener(this, 1));
        f_2.showDialog(alertDialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setup);

        networkTestButton = findViewById(R.id.btn_network_test);
        networkTestProgress = findViewById(R.id.pgBar_netwok_test);
        networkTestButton.setOnClickListener(this);

        serverAddrInput = findViewById(R.id.edtTxt_server_addr);
        serverPortInput = findViewById(R.id.edtTxt_server_port);
        // The watcher is attached before the stored values are put in, so the two setText calls
        // below already trigger it.
        serverAddrInput.addTextChangedListener(inputWatcher);
        serverPortInput.addTextChangedListener(inputWatcher);
        testResultIcon = findViewById(R.id.imgView_test_result);
        testResultText = findViewById(R.id.tv_test_result);

        AppSettings settings = AppSettings.instance;
        serverAddrInput.setText(settings.preferences.getString("ServerAddr"));
        serverPortInput.setText(settings.preferences.getString("ServerPort"));
        // The filter is set after the stored address is loaded, so it acts only on text set or
        // typed from here on.
        serverAddrInput.setFilters(new InputFilter[]{addressFilter});

        // Progress stays hidden until a test starts; setTestingState(false) shows it.
        networkTestProgress.setVisibility(View.INVISIBLE);

        //加密开关设置
        encryptSwitch = findViewById(R.id.switch_encrypt);
        // The stored state is applied before the listener is attached, so loading it does not fire
        // SwitchCheckedListener.
        encryptSwitch.setChecked(settings.preferences.getBoolean("ENCRYPT_SWITCH", false));
        encryptSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置测试状态
     */
    public final void setTestingState(boolean isTesting) {
        // Passing true restores the idle view: button enabled, spinner hidden, result text and
        // icon shown. Passing false is the running view that onClick sets before sending the
        // request.
        if (isTesting) {
            networkTestButton.setEnabled(true);
            networkTestProgress.setVisibility(View.INVISIBLE);
            testResultText.setVisibility(View.VISIBLE);
            testResultIcon.setVisibility(View.VISIBLE);
        } else {
            networkTestButton.setEnabled(false);
            networkTestProgress.setVisibility(View.VISIBLE);
            testResultText.setVisibility(View.INVISIBLE);
            testResultIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断输入是否合法
     */
    public final boolean validateInput() {
        String serverAddr = serverAddrInput.getText().toString();
        String serverPort = serverPortInput.getText().toString();
        boolean isValid = true;
        String addrRegex = "^(([A-Za-z0-9-_~]+)\\.)+([A-Za-z0-9-_~])+$";
        Matcher addrMatcher = Pattern.compile(addrRegex).matcher(serverAddr);
        if (!addrMatcher.matches()) {
            isValid = false;
            f_2.showToast(this, R.string.server_addr_illegal, Toast.LENGTH_SHORT);
        }

        // Example: "8080" passes; "" or "abc" throws, leaves -1 and is rejected; "0" and "70000"
        // fall outside 1 to 65535.
        int portNumber = DEFAULT_FLAG;
        try {
            portNumber = Integer.parseInt(serverPort);
        } catch (NumberFormatException e) {
            AppLogger.warn(TAG, "Port number parse error");
        }

        // Both checks always run, so a bad address and a bad port each show their own toast before
        // false is returned.
        if (portNumber < 1 || portNumber > 65535) {
            isValid = false;
            f_2.showToast(this, R.string.server_port_illegal, Toast.LENGTH_SHORT);
        }

        return isValid;
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        // Only the network test button is handled here.
        if (buttonId != R.id.btn_network_test) {
            return;
        }

        //检查IP和端口是否合法
        if (!validateInput()) {
            return;
        }

        String newIp, newPort;
        try {

            //全局保存网络地址信息
            newIp = serverAddrInput.getText().toString();
            newPort = serverPortInput.getText().toString();
            AppSettings settings = AppSettings.instance;
            // The values are saved before the test runs. They stay saved even if the check fails,
            // and onNavigateBack() will then see no change.
            settings.preferences.putString("ServerAddr", newIp);
            settings.preferences.putString("ServerPort", newPort);
            // If getServerUrl throws NullException here, the progress view is never shown and the
            // saved values remain.
            settings.getServerUrl();

            //测试网络
            setTestingState(false);
            // The response goes to ActivityRequestCallback with this screen and code 1; the button
            // stays disabled until setTestingState(true) is called.
            String url = settings.getServerUrl().concat("/api/v1/checkAuth");
            HttpClient.getInstance().get(url, new ActivityRequestCallback(this, 1));
        } catch (NullException e) {
            // On NullException no request is sent and the view stays as it was.
            e.printStackTrace();
            return;
        }
    }
}
