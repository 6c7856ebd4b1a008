/*
 * Checks the server setup screen. It shows the stored address, port and encryption switch,
 * validates input before a network test, and saves the values that test used. It also asks before
 * dropping unsaved edits on back. Each test starts its own server on a free port and stores its
 * address so a network test has something to reach, and tearDown waits for HTTP calls before
 * stopping it.
 */
package com.wellania.scancode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.text.SpannableString;
import android.view.View;

import com.wellania.scancode.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.scancode.settings.AppSettings;
import app.scancode.settings.PreferenceStore;
import server.HospitalServer;
import testsupport.Await;

/** Server setup. */
@RunWith(RobolectricTestRunner.class)
public class ServerSetupJobsTest {
    private HospitalServer server;
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        server = HospitalServer.start(0);
        prefs = AppSettings.instance.preferences;
        prefs.putString("ServerAddr", "127.0.0.1");
        prefs.putString("ServerPort", String.valueOf(server.port()));
    }

    @After
    public void tearDown() {
        Await.httpCallsDone();
        server.stop();
    }

    private ServerSetupActivity open() {
        return Robolectric.buildActivity(ServerSetupActivity.class).setup().get();
    }

    private void runTest(ServerSetupActivity activity, String addr, String port) {
        activity.serverAddrInput.setText(addr);
        activity.serverPortInput.setText(port);
        activity.networkTestButton.performClick();
    }

    @Test
    public void showsStoredValuesAndRejectsInvalidInput() {
        ServerSetupActivity activity = open();
        assertEquals("127.0.0.1", activity.serverAddrInput.getText().toString());
        assertEquals(String.valueOf(server.port()), activity.serverPortInput.getText().toString());
        assertFalse(activity.encryptSwitch.isChecked());
        activity.serverAddrInput.getText().append(new SpannableString(" ")); // as a keyboard hands it
        // The field drops a trailing space typed into the address.
        assertEquals("127.0.0.1", activity.serverAddrInput.getText().toString());

        // Both fields bad gives two toasts, and a bad port alone adds a third. Neither saves the
        // port or sends any request.
        runTest(activity, "bad_addr", "70000");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.server_addr_illegal)));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.server_port_illegal)));
        runTest(activity, "127.0.0.1", "port");
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(String.valueOf(server.port()), prefs.getString("ServerPort"));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void networkTestSavesAndShowsResult() {
        ServerSetupActivity activity = open();
        runTest(activity, "127.0.0.1", String.valueOf(server.port()));
        // The button is disabled while the call runs, so its coming back on marks the end of the
        // test. The call made is a checkAuth GET.
        Await.until(() -> activity.networkTestButton.isEnabled());
        assertEquals(activity.getString(R.string.network_test_success), activity.testResultText.getText().toString());
        assertEquals(View.VISIBLE, activity.testResultIcon.getVisibility());
        assertEquals("GET /api/v1/checkAuth", server.requests.get(0));

        // A server started and stopped at once leaves a port that refuses connections, giving the
        // failure path. The port is still saved although the test failed.
        HospitalServer gone = HospitalServer.start(0);
        int closedPort = gone.port();
        gone.stop();
        runTest(activity, "127.0.0.1", String.valueOf(closedPort));
        assertFalse(activity.networkTestButton.isEnabled());
        Await.until(() -> activity.networkTestButton.isEnabled());
        assertEquals(activity.getString(R.string.network_test_failure), activity.testResultText.getText().toString());
        assertEquals(String.valueOf(closedPort), prefs.getString("ServerPort"));
    }

    @Test
    public void encryptSwitchIsStored() {
        open().encryptSwitch.setChecked(true);
        // Toggling writes ENCRYPT_SWITCH immediately. Each read's default is the opposite of the
        // expected value, so a missing key fails the assert.
        assertTrue(prefs.getBoolean("ENCRYPT_SWITCH", false));
        ServerSetupActivity reopened = open();
        assertTrue(reopened.encryptSwitch.isChecked());
        reopened.encryptSwitch.setChecked(false);
        assertFalse(prefs.getBoolean("ENCRYPT_SWITCH", true));
    }

    private AlertDialog backWithEdit(ServerSetupActivity activity, String port) {
        activity.serverPortInput.setText(port);
        activity.onNavigateBack();
        // With an edit pending, back keeps the activity open and shows a save prompt.
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksToSaveUnsavedEdits() {
        ServerSetupActivity unchanged = open();
        // With no edits, back finishes at once.
        unchanged.onNavigateBack();
        assertTrue(unchanged.isFinishing());

        ServerSetupActivity yes = open();
        backWithEdit(yes, "9090").findViewById(R.id.btn_ok).performClick();
        assertTrue(yes.isFinishing());
        assertEquals("9090", prefs.getString("ServerPort"));

        ServerSetupActivity no = open();
        // Cancel finishes without saving, leaving 9090.
        backWithEdit(no, "7070").findViewById(R.id.btn_cancel).performClick();
        assertTrue(no.isFinishing());
        assertEquals("9090", prefs.getString("ServerPort"));

        ServerSetupActivity invalid = open();
        // OK with the invalid port 0 still finishes but stores nothing, so 9090 stays.
        backWithEdit(invalid, "0").findViewById(R.id.btn_ok).performClick();
        assertTrue(invalid.isFinishing());
        assertEquals("9090", prefs.getString("ServerPort"));
    }
}
