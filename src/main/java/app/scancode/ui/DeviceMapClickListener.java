/*
 * Handles clicks on DeviceCodeMapActivity, with four actions chosen by mode. Mode 0 posts the
 * current device code, SN code and device id as a mapping request. Mode 1 clears the device code
 * field, mode 2 clears the SN code field, and any other mode reopens the screen. DeviceMapCallback
 * in mode 0 handles the submit result and keeps the model for offline storage when the request
 * fails.
 */
package app.scancode.ui;

import android.content.Intent;
import android.view.View;

import com.wellania.scancode.activity.DeviceCodeMapActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.DeviceMapModel;
import app.scancode.json.JsonCodec;
import app.scancode.http.HttpClient;
import app.scancode.settings.AppSettings;

public final class DeviceMapClickListener implements View.OnClickListener {
    public final int mode;
    public final DeviceCodeMapActivity activity;

    public DeviceMapClickListener(DeviceCodeMapActivity deviceCodeMapActivity, int mode) {
        this.mode = mode;
        this.activity = deviceCodeMapActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DeviceCodeMapActivity deviceCodeMapActivity = this.activity;
                String deviceCode = deviceCodeMapActivity.deviceCodeInput.getText().toString();
                String snCode = deviceCodeMapActivity.snCodeInput.getText().toString();
                String deviceId = deviceCodeMapActivity.deviceIdView.getText().toString();

                try {
                    // A NullException thrown by any step in this try prints its stack trace, and
                    // no request is sent.
                    final String concat = AppSettings.instance.getServerUrl().concat("/api/v1/deviceCodeMap");
                    final DeviceMapModel deviceMapModel = new DeviceMapModel(deviceCode, snCode, deviceId);
                    String json = JsonCodec.toJson(deviceMapModel);
                    // The activity serves as both the callback's activity and its Context. The
                    // model is passed along so the callback can log it or queue it offline.
                    HttpClient.getInstance().post(concat, json, new DeviceMapCallback(deviceCodeMapActivity, deviceCodeMapActivity, deviceMapModel, 0));
                    return;
                } catch (NullException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                DeviceCodeMapActivity deviceCodeMapActivity2 = this.activity;
                deviceCodeMapActivity2.deviceCodeInput.setText("");
                // After the field is cleared, the button states are refreshed so they follow the
                // now-empty input.
                deviceCodeMapActivity2.updateButtonStates();
                return;
            case 2:
                DeviceCodeMapActivity deviceCodeMapActivity3 = this.activity;
                deviceCodeMapActivity3.snCodeInput.setText("");
                deviceCodeMapActivity3.updateButtonStates();
                return;
            default:
                DeviceCodeMapActivity deviceCodeMapActivity4 = this.activity;
                Intent intent = new Intent(deviceCodeMapActivity4.getApplicationContext(), DeviceCodeMapActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                // DeviceCodeMapActivity in the task. The zero transition animations then reopen
                // the screen without a visible transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                deviceCodeMapActivity4.startActivity(intent);
                deviceCodeMapActivity4.overridePendingTransition(0, 0);
                return;
        }
    }
}
