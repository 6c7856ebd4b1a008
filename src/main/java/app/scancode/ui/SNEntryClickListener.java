/*
 * Click handler for the serial-number entry screen. Mode 0 posts the typed remark text and the
 * displayed device code as JSON to the server's device code map endpoint, and DeviceMapCallback
 * handles the reply. Any other mode clears the entry field and refreshes the button states.
 */
package app.scancode.ui;

import android.view.View;

import com.wellania.scancode.activity.SNEntryActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.DeviceMapModel;

import app.scancode.json.JsonCodec;
import app.scancode.http.HttpClient;
import app.scancode.settings.AppSettings;

public final class SNEntryClickListener implements View.OnClickListener {

    public final SNEntryActivity activity;
    public final int mode;

    public SNEntryClickListener(SNEntryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                SNEntryActivity activity = this.activity;
                String remarkInfo = activity.snEdit.getText().toString();
                String deviceCode = activity.deviceIdText.getText().toString();
                try {
                    // If getServerUrl throws NullException, the stack trace is printed and nothing
                    // is sent.
                    String serverUrl = AppSettings.instance.getServerUrl();

                    String url = serverUrl.concat("/api/v1/deviceCodeMap");
                    // The model takes an empty first field, then the remark, then the device code,
                    // and the same object is handed to the callback along with the activity.
                    DeviceMapModel deviceMap = new DeviceMapModel("", remarkInfo, deviceCode);
                    String json = JsonCodec.toJson(deviceMap);

                    HttpClient client = HttpClient.getInstance();
                    DeviceMapCallback callback = new DeviceMapCallback(activity, activity, deviceMap, 1);
                    client.post(url, json, callback);
                } catch (NullException e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                SNEntryActivity activity2 = this.activity;
                activity2.snEdit.setText("");
                // Button states are refreshed after the field is cleared, so they reflect the
                // empty entry.
                activity2.updateButtonStates();
                return;
            }
        }
    }
}
