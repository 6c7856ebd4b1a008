/*
 * Robolectric tests that drive the app's device screens as a user would, against a HospitalServer
 * running in the same process. Before each test a server is started, the shared AppSettings are
 * pointed at its port, and the real login screen is filled in and submitted, so every screen
 * afterwards runs with a live session. Screens are built through their full lifecycle and driven
 * through their public views. Results are checked through the next started intent, the latest
 * toast and the state the server recorded, while Await idles the main looper so replies from
 * network threads are delivered. After each test, pending HTTP calls are drained before the server
 * stops.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.*;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.scancode.settings.AppSettings;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.*;
import com.wellania.scancode.model.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.ServerSocket;
import java.util.StringJoiner;

import server.HospitalServer;
import testsupport.Await;

/** The device screens, logged in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    /**
     * Shared singleton whose stores outlive any one screen, so what a test or an activity writes
     * here is what the next screen reads; the tests rely on that both to aim the app at the server
     * and to check persistence.
     */
    static final AppSettings SETTINGS = AppSettings.instance;
    /**
     * Set anew by logIn for every test; tests also read its recorded requests, device maps,
     * sessions and seed values.
     */
    HospitalServer server;

    @Before
    public void logIn() {
        // The server must accept this pair; otherwise the wait in loggedIn fails after 10 s and
        // every test fails in setup.
        server = loggedIn("admin", "admin123");
    }

    @After
    public void stopServer() {
        // Drains the app's OkHttp calls first, so no reply arrives after the server is gone or
        // inside the next test.
        Await.httpCallsDone();
        server.stop();
    }

    static HospitalServer loggedIn(String user, String password) {
        // Started with 0 and asked for its port afterwards, so the tests never depend on a fixed
        // port number.
        HospitalServer server = HospitalServer.start(0);
        usePort(server.port());
        SETTINGS.preferences.putBoolean("NEED_SHOW_PRIVACY_POLICY", false);
        // Built only after the settings above are written, because start runs the activity's whole
        // setup at once and whatever it reads there must already be stored.
        LoginActivity login = start(LoginActivity.class, null);
        login.usernameEdit.setText(user);
        login.passwordEdit.setText(password);
        login.loginButton.performClick();
        // The login screen finishing is taken as success; a refused login leaves it open, and
        // until then fails after 10 s.
        Await.until(login::isFinishing);
        return server;
    }

    static void usePort(int port) {
        // Both values are stored as strings, the port too; calling this again mid-test, as the
        // offline test does with closedPort, sends the app's later calls elsewhere.
        SETTINGS.preferences.putString("ServerAddr", "127.0.0.1");
        SETTINGS.preferences.putString("ServerPort", String.valueOf(port));
    }

    static int closedPort() throws Exception {
        // The socket binds a free port and is closed on return, so the number names a port with
        // nothing listening, and connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and take clicks as soon as this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks one start, in
        // order; with none left it gives null, and the next line throws a NullPointerException
        // rather than an assertion error.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void awaitToast(int resId) {
        String text = RuntimeEnvironment.getApplication().getString(resId);
        // Only the latest toast is compared, so a toast shown after the expected one hides it.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void scan(String code) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", code));
        // The condition is never true, so this just idles the main looper for about 100 ms to let
        // the receiver and anything it posts run.
        Await.within(100, () -> false);
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static ViewGroup rows(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    static String ids(Iterable<DeviceInfo> devices) {
        StringJoiner out = new StringJoiner(",");
        // Joins ids in list order, for example "1005,1006"; getDevcieId is the model's own
        // spelling.
        devices.forEach(d -> out.add(d.getDevcieId()));
        return out.toString();
    }

    static DeviceCodeMapActivity codeMap(Intent intent) {
        DeviceCodeMapActivity a = start(DeviceCodeMapActivity.class, intent);
        // Waits until the first load has ended with all 11 devices; an intent opens the screen
        // with whatever it carries, as after a pick or a submit.
        Await.until(() -> !a.refreshLayout.isRefreshing() && a.items.size() == 11);
        return a;
    }

    static void back(Activity a) {
        // Calls onKeyDown directly with a down event only; no up event follows and nothing goes
        // through the window.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void answerDialog(int button) {
        // Clicks the button with that id inside the latest alert dialog, for example btn_ok to
        // confirm.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
    }

    @Test
    public void deviceManagerLoadsClampsAndPersistsDropsAndPrivacy() {
        DeviceManagerActivity a = start(DeviceManagerActivity.class, null);
        assertEquals("" + SETTINGS.getDefaultDrops(), text(a.defaultDropsInput));
        assertEquals("±" + SETTINGS.getDefaultDropSpeed(), text(a.dropsSpeedRangeInput));
        // Clicking the speed area after typing 75 makes the screen replace it with 60 and show
        // out_of_range.
        a.findViewById(R.id.ll_default_drops_area).performClick();
        a.defaultDropsInput.setText("75");
        a.findViewById(R.id.ll_drops_speed_area).performClick();
        assertEquals("60", text(a.defaultDropsInput));
        awaitToast(R.string.out_of_range);
        a.dropsSpeedRangeInput.setText("±45");
        // The done action on the speed field applies the same check, turning ±45 into ±30.
        a.dropsSpeedRangeInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("±30", text(a.dropsSpeedRangeInput));
        a.privacySwitch.performClick();

        // A fresh instance reads back the corrected values, not the typed ones, along with the
        // switched privacy setting, which shows what was stored.
        DeviceManagerActivity again = start(DeviceManagerActivity.class, null);
        assertEquals("60", text(again.defaultDropsInput));
        assertEquals("±30", text(again.dropsSpeedRangeInput));
        assertTrue(again.privacySwitch.isChecked());
    }

    @Test
    public void deviceManagerRowsAndLinksOpenTheirScreensAndLogoutReturnsToLogin() {
        DeviceManagerActivity a = start(DeviceManagerActivity.class, null);
        // Each row starts its own screen; next consumes that start and checks its class before the
        // following click.
        a.findViewById(R.id.rl_receiver_broast_setup).performClick();
        next(a, ScanBroadcastSetupActivity.class);
        a.findViewById(R.id.rl_bind_device_code).performClick();
        next(a, DeviceCodeMapActivity.class);
        a.findViewById(R.id.rl_input_sn_code).performClick();
        next(a, DeviceListActivity.class);
        Spanned text = (Spanned) a.agreementText.getText();
        // The agreement text holds two clickable spans, user agreement first and privacy policy
        // second; each opens WebViewerActivity with a filename ending in its page and a title
        // found in the text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"user_agreement_m_scan.html", "private_policy_m_scan.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(a.agreementText);
            Intent web = next(a, WebViewerActivity.class);
            assertTrue(web.getStringExtra("filename").endsWith(pages[i]));
            assertTrue(text.toString().contains(web.getStringExtra("title")));
        }

        a.findViewById(R.id.btn_logout).performClick();
        // Logout asks first; only after OK is the session ended and login started.
        answerDialog(R.id.btn_ok);
        // Checked on the server so that the logout call has been handled before the started intent
        // is examined.
        Await.until(() -> !server.hasSession("admin"));
        next(a, LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void codeMapRefreshLoadsSortedDevicesAndSearchFiltersAndHighlights() {
        DeviceCodeMapActivity a = codeMap(null);
        // Not in id order: 1005, 1006 and 1009 to 1011 come ahead of the rest once loaded and
        // sorted.
        String sorted = "1005,1006,1009,1010,1011,1001,1002,1003,1004,1007,1008";
        assertEquals(sorted, ids(a.items));
        // Calling onRefresh directly reloads the list, and the wait needs the same 11 devices
        // again.
        a.onRefresh();
        Await.until(() -> !a.refreshLayout.isRefreshing() && a.items.size() == 11);
        // The mixed-case query still matches 1006 and 1009, so matching ignores case.
        a.searchInput.setText("cCu");
        assertEquals("1006,1009", ids(a.adapter.devices));
        Spanned depart = (Spanned) ((TextView) rows(a).getChildAt(1).findViewById(R.id.tv_depart)).getText();
        ForegroundColorSpan mark = depart.getSpans(0, depart.length(), ForegroundColorSpan.class)[0];
        // The colored run in the second row's department is 3 characters, the query's length, so
        // the whole match is highlighted.
        assertEquals(3, depart.getSpanEnd(mark) - depart.getSpanStart(mark));
        assertEquals(View.GONE, a.operateLayout.getVisibility());
    }

    @Test
    public void codeMapPickFillsTheFormScansFillItAndClearButtonsFollowTheFields() {
        DeviceCodeMapActivity a = codeMap(null);
        // Searching 302 leaves 1003 first; clicking it finishes this screen and reopens it with
        // the picked device in the intent.
        a.searchInput.setText("302");
        rows(a).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        DeviceCodeMapActivity form = codeMap(next(a, DeviceCodeMapActivity.class));
        assertEquals("1003", text(form.deviceIdView));
        assertEquals("SN20230003", text(form.snCodeInput));
        assertFalse(form.submitButton.isEnabled());
        // With the SN filled and the code empty, the scan goes into the code field.
        scan("DEV-NEW-3");
        assertEquals("DEV-NEW-3", text(form.deviceCodeInput));
        assertTrue(form.submitButton.isEnabled() && form.clearDeviceCodeButton.isEnabled());
        // Clearing the SN turns off both submit and the SN's clear button, so the buttons follow
        // the fields' contents.
        form.clearButton.performClick();
        assertFalse(form.submitButton.isEnabled() || form.clearButton.isEnabled());
        // Now the SN is the empty field, and the scan goes there instead.
        scan("SN20230004");
        assertEquals("SN20230004", text(form.snCodeInput));
        form.clearDeviceCodeButton.performClick();
        assertFalse(form.submitButton.isEnabled() || form.clearDeviceCodeButton.isEnabled());
    }

    @Test
    public void codeMapSubmitForAPickedDeviceStoresItsCodeAndRefusesAHeldOne() {
        DeviceCodeMapActivity a = codeMap(null);
        a.searchInput.setText("302");
        rows(a).getChildAt(0).performClick();
        DeviceCodeMapActivity form = codeMap(next(a, DeviceCodeMapActivity.class));
        // Refused with request_failure because another device holds this code; the form stays
        // open.
        form.deviceCodeInput.setText("DEV-PUMP-0001");
        form.submitButton.performClick();
        awaitToast(R.string.request_failure);
        form.deviceCodeInput.setText("DEV-NEW-1003");
        form.submitButton.performClick();
        // An accepted code finishes the form and reopens the screen, whose reload must list 1003
        // with its new code.
        Await.until(form::isFinishing);
        awaitToast(R.string.request_success);
        DeviceCodeMapActivity after = codeMap(next(form, DeviceCodeMapActivity.class));
        assertTrue(after.items.stream().anyMatch(d -> "DEV-NEW-1003".equals(d.getDeviceCode()) && "1003".equals(d.getDevcieId())));
    }

    @Test
    public void codeMapSubmitPostsTheMappingAndShowsEachOutcome() {
        DeviceCodeMapActivity a = codeMap(null);
        // No device was picked, so both fields are filled by hand.
        a.deviceCodeInput.setText("DEV-NEW-0005");
        a.snCodeInput.setText("SN20230005");
        a.submitButton.performClick();
        Await.until(a::isFinishing);
        awaitToast(R.string.request_success);
        Intent restart = next(a, DeviceCodeMapActivity.class);
        // A screen opened with PAGE_SUBMIT_SUCCESS_CLEAR clears both fields after a success and
        // stays open instead of finishing.
        assertTrue(restart.getBooleanExtra("PAGE_SUBMIT_SUCCESS_CLEAR", false));

        DeviceCodeMapActivity cleared = codeMap(restart);
        cleared.deviceCodeInput.setText("DEV-NEW-0010");
        cleared.snCodeInput.setText("SN20230010");
        cleared.submitButton.performClick();
        Await.until(() -> cleared.snCodeInput.getText().length() == 0);
        assertEquals("", text(cleared.deviceCodeInput));
        assertFalse(cleared.submitButton.isEnabled() || cleared.isFinishing());

        // Each pair must give the message at the same index, and the typed SN must survive every
        // refusal.
        String[][] refusals = {{"DEV-X", "SN-UNKNOWN"}, {"DEV-NEW-0005", "SN20230001"}, {"DEV-X9", "SN20230009"}};
        int[] messages = {R.string.request_failure_no_such_sn, R.string.request_failure, R.string.request_timeout};
        server.seed.put("deviceWaitMs", 0);
        for (int i = 0; i < refusals.length; i++) {
            cleared.deviceCodeInput.setText(refusals[i][0]);
            cleared.snCodeInput.setText(refusals[i][1]);
            cleared.submitButton.performClick();
            awaitToast(messages[i]);
            assertEquals(refusals[i][1], text(cleared.snCodeInput));
        }
    }

    @Test
    public void codeMapTransportFailureQueuesOfflineAndTheUploadThreadPostsItOnceTheServerAnswers() throws Exception {
        DeviceCodeMapActivity a = codeMap(null);
        // The list is already loaded; only the submit goes to the closed port and fails in
        // transport.
        usePort(closedPort());
        a.deviceCodeInput.setText("DEV-OFF-0011");
        a.snCodeInput.setText("SN20230011");
        a.submitButton.performClick();
        awaitToast(R.string.net_error);
        // The failed mapping is kept in MMKV under offline_map_data, as text containing the device
        // code.
        assertTrue(SETTINGS.mmkv.decodeString("offline_map_data", "").contains("DEV-OFF-0011"));

        usePort(server.port());
        // Started directly; it posts the queued mappings and, once the server accepts them,
        // removes them from the store.
        DeviceCodeMapManager.getInstance().startUploadOfflineData();
        awaitToast(R.string.offline_upload_success);
        assertTrue(server.deviceMaps.stream().anyMatch(m -> "DEV-OFF-0011".equals(m.get("deviceCode"))));
        assertFalse(SETTINGS.mmkv.decodeString("offline_map_data", "").contains("DEV-OFF-0011"));
    }

    @Test
    public void deviceListLoadsSortsFiltersAndPickOpensSnEntryWithDetails() {
        DeviceListActivity a = start(DeviceListActivity.class, null);
        Await.until(() -> !a.refreshLayout.isRefreshing() && a.devices.size() == 11);
        assertEquals("1005,1006,1009,1010,1011,1001,1002,1003,1004,1007,1008", ids(a.adapter.devices));
        // Facility, department, room or bed, ignoring case, always over the whole list.
        String[] queries = {"30", "303", "30", "wellania", "dev-pump", "", "CARDIO"};
        // Expected row counts for the queries at the same index; the query is the assertion
        // message, so a failure names it.
        int[] counts = {6, 2, 6, 10, 0, 11, 1};
        for (int i = 0; i < queries.length; i++) {
            a.searchInput.setText(queries[i]);
            assertEquals(queries[i], counts[i], rows(a).getChildCount());
        }
        // After CARDIO the only row is 1010; clicking it opens SNEntryActivity with that device's
        // id and room number.
        rows(a).getChildAt(0).performClick();
        Intent entry = next(a, SNEntryActivity.class);
        assertEquals("1010", entry.getStringExtra("device_id"));
        assertEquals("208", entry.getStringExtra("room_number"));
    }

    @Test
    public void snEntryShowsDetailsScanFillsAnEmptySnSubmitPostsAndClearEmpties() {
        Intent device = new Intent().putExtra("device_id", "1010").putExtra("sn_code", "")
                .putExtra("department", "Cardiology").putExtra("bed_number", "");
        SNEntryActivity a = start(SNEntryActivity.class, device);
        assertEquals("Cardiology", text(a.departmentText));
        // An empty bed number shows as two spaces.
        assertEquals("  ", text(a.bedNoText));
        assertFalse(a.submitButton.isEnabled() || a.clearButton.isEnabled());
        scan("SN-NEW-1010");
        // The second scan is ignored because the SN field is no longer empty.
        scan("SN-OTHER");
        assertEquals("SN-NEW-1010", text(a.snEdit));
        a.submitButton.performClick();
        Await.until(a::isFinishing);
        awaitToast(R.string.request_success);
        // The posted body uses the field name devcieId as spelled.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /api/v1/deviceCodeMap")
                && r.contains("\"devcieId\":\"1010\"") && r.contains("\"snCode\":\"SN-NEW-1010\"")));

        // putExtra changes and returns the same intent, so this screen gets the earlier extras
        // with the SN now filled, which turns submit on at once.
        SNEntryActivity b = start(SNEntryActivity.class, device.putExtra("sn_code", "SN20230010"));
        assertTrue(b.submitButton.isEnabled());
        b.clearButton.performClick();
        assertEquals("", text(b.snEdit));
        assertFalse(b.submitButton.isEnabled() || b.clearButton.isEnabled());
    }

    /**
     * Opens a fresh SN entry screen with no device, sends the custom action with scan_data, idles
     * about 300 ms and returns whatever reached the SN field, which is empty when no receiver took
     * the broadcast.
     */
    static String deliver(String code) {
        SNEntryActivity screen = start(SNEntryActivity.class, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.example.SCAN").putExtra("scan_data", code));
        Await.within(300, () -> false);
        return text(screen.snEdit);
    }

    @Test
    public void broadcastSetupShowsStoredBackLeavesOrAsksAndYesStoresAndRegistersTheReceiver() {
        // An action is stored while the switch stays off, so the screen shows the action with the
        // switch unchecked.
        SETTINGS.preferences.putString("CustomBroadcastAction", "com.example.OLD");
        ScanBroadcastSetupActivity a = start(ScanBroadcastSetupActivity.class, null);
        assertFalse(a.customBroadcastSwitch.isChecked());
        assertEquals("com.example.OLD", text(a.actionText));
        // Nothing was changed, so back finishes without a dialog.
        back(a);
        assertTrue(a.isFinishing());

        ScanBroadcastSetupActivity b = start(ScanBroadcastSetupActivity.class, null);
        b.actionText.setText("com.example.SCAN");
        b.extraText.setText("scan_data");
        b.customBroadcastSwitch.performClick();
        // After edits, back asks first; OK stores the switch and action and registers the
        // receiver, which deliver proves by receiving CODE-1.
        back(b);
        answerDialog(R.id.btn_ok);
        assertTrue(b.isFinishing());
        assertTrue(SETTINGS.preferences.getBoolean("CustomBroadcastSwitch", false));
        assertEquals("CODE-1", deliver("CODE-1"));

        ScanBroadcastSetupActivity c = start(ScanBroadcastSetupActivity.class, null);
        assertTrue(c.customBroadcastSwitch.isChecked());
        c.customBroadcastSwitch.performClick();
        back(c);
        answerDialog(R.id.btn_ok);
        // With the switch turned off and confirmed, the custom action no longer reaches the
        // screen.
        assertEquals("", deliver("CODE-2"));
    }
}
