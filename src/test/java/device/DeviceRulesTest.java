/*
 * Robolectric tests cover device rules: how the drop-count and speed inputs clamp and store, how
 * the offline device-map queue stores and drains, and when the custom broadcast switch may turn
 * on. Server, login, screen and dialog helpers come from DeviceScreensTest through the static
 * import. Each test assigns server, and stopServer waits for HTTP calls before stopping it.
 */
package device;

import static device.DeviceScreensTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.DeviceManagerActivity;
import com.wellania.scancode.activity.ScanBroadcastSetupActivity;
import com.wellania.scancode.model.DeviceCodeMapManager;
import com.wellania.scancode.model.DeviceMapModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HospitalServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {
    /**
     * Every test has to assign this field, because stopServer stops it without a null check.
     */
    HospitalServer server;

    @After
    public void stopServer() {
        Await.httpCallsDone();
        server.stop();
    }

    static String offline() {
        // This returns the queue exactly as stored, or "" when nothing is queued, and the tests
        // search it for the device id.
        return SETTINGS.mmkv.decodeString("offline_map_data", "");
    }

    @Test
    public void dropsAndSpeedClampRestoreAndStoreOnDoneAndFocusLossAndNursesSeeNoMappingRows() {
        server = loggedIn("nurse", "nurse123");
        DeviceManagerActivity a = start(DeviceManagerActivity.class, null);
        // For a nurse the device-mapping rows are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_bind_device_code).getVisibility());
        // {typed, shown after Done} for drops: below range clamps, text restores the stored value.
        String[][] drops = {{"4", "10"}, {"x1", "10"}, {"35", "35"}, {"", ""}};
        for (String[] step : drops) {
            a.defaultDropsInput.setText(step[0]);
            a.defaultDropsInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(step[1], text(a.defaultDropsInput));
        }
        // After the loop the stored value is still 35, so the empty entry stored nothing.
        assertEquals(35, SETTINGS.getDefaultDrops());
        // {typed, shown, stored} after focus loss on the speed range; empty or text shows the stored value.
        String[][] speeds = {{"-5", "±0", "0"}, {"", "±0", "0"}, {"±45", "±30", "30"}, {"±x", "±30", "30"}, {"±12", "±12", "12"}};
        // Moving focus to the drops input is what causes the speed input to lose focus and store
        // its value; for example, "-5" becomes 0 and "±45" becomes 30.
        for (String[] step : speeds) {
            a.dropsSpeedRangeInput.requestFocus();
            a.dropsSpeedRangeInput.setText(step[0]);
            a.defaultDropsInput.requestFocus();
            assertEquals(step[1], text(a.dropsSpeedRangeInput));
            assertEquals(step[2], "" + SETTINGS.getDefaultDropSpeed());
        }
        a.defaultDropsInput.setText("99");
        // The drops input clamps on focus loss too, so 99 becomes the upper bound, 60.
        a.dropsSpeedRangeInput.requestFocus();
        assertEquals(60, SETTINGS.getDefaultDrops());
        a.dropsSpeedRangeInput.setText("");
        a.dropsSpeedRangeInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An empty speed with Done shows the stored value again, with the ± sign.
        assertEquals("±" + SETTINGS.getDefaultDropSpeed(), text(a.dropsSpeedRangeInput));
    }

    @Test
    public void offlineQueueKeepsOneCopyPersistsAndDropsAnEntryOnceTheServerAnswers() throws Exception {
        server = HospitalServer.start(0);
        // A closed port makes every upload fail at the transport level.
        usePort(closedPort());
        DeviceCodeMapManager manager = new DeviceCodeMapManager();
        manager.addOfflineData(new DeviceMapModel("DEV-Q", "SN-UNKNOWN", ""));
        manager.addOfflineData(new DeviceMapModel("DEV-Q", "SN-UNKNOWN", ""));
        // The first and last positions of the id are the same, so the second add did not make a
        // second copy.
        assertEquals(offline().indexOf("DEV-Q"), offline().lastIndexOf("DEV-Q"));
        // A transport failure keeps the entry for a later pass.
        manager.startUploadOfflineData();
        // This only waits, with a condition that is never true, so the upload loop has time to try
        // and fail.
        Await.within(1500, () -> false);
        manager.stopUploadOfflineData();
        assertTrue(offline().contains("DEV-Q"));
        // Loaded again on a restart; any answer of the server, a refusal too, takes it off the queue.
        usePort(server.port());
        // A new manager loads the stored queue, which is the same as a restart.
        DeviceCodeMapManager restarted = new DeviceCodeMapManager();
        restarted.startUploadOfflineData();
        Await.until(() -> !offline().contains("DEV-Q"));
        restarted.stopUploadOfflineData();
        // One request for the id, and no stored map, show that the server refused the entry and
        // the queue still dropped it.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("DEV-Q")).count());
        assertTrue(server.deviceMaps.isEmpty());
    }

    @Test
    public void broadcastSwitchNeedsActionAndExtraAndNoLeavesWithoutStoring() {
        server = HospitalServer.start(0);
        ScanBroadcastSetupActivity a = start(ScanBroadcastSetupActivity.class, null);
        a.customBroadcastSwitch.performClick();
        // With no action or extra set, the switch does not turn on and a toast explains why.
        assertFalse(a.customBroadcastSwitch.isChecked());
        awaitToast(R.string.custom_broadcast_fail);
        a.actionText.setText("com.example.OTHER");
        back(a);
        // Cancelling the leave dialog finishes the screen and does not store the typed action.
        answerDialog(R.id.btn_cancel);
        assertTrue(a.isFinishing());
        assertEquals("", SETTINGS.preferences.getString("CustomBroadcastAction", ""));
    }
}
