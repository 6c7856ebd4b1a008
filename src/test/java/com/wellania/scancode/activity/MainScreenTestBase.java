/*
 * Shared setup for the main-screen tests. Each test gets a fresh HospitalServer on a free port,
 * and the app's preferences are pointed at it. The process-wide CodeRecognizer and BindingSession
 * are reset to a first-launch state. start() logs in through LoginActivity and builds
 * ScanCodeMainActivity from the intent the login started, so every test must call it before
 * scanning. Scans are broadcasts that the main looper handles at once, but the server answers on
 * other threads, so helpers poll with Await instead of asserting straight away.
 */
package com.wellania.scancode.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.scancode.decode.CodeRecognizer;
import app.scancode.session.BindingSession;
import app.scancode.settings.AppSettings;
import server.HospitalServer;
import testsupport.Await;

/** The main scan screen reached from the app's start: logged in against the stand-in, formats loaded. */
abstract class MainScreenTestBase {
    /**
     * Codes shared across tests. PATIENT's PT- prefix is removed before the bind body gets 100001.
     * BED is read as bed 12 in room 301, and its card shows them as room-bed, "301-12".
     */
    static final String PATIENT = "PT-100001";
    static final String MONITOR = "MRD#DEV-MON-0002";
    static final String BED = "MRL#12#301#ICU#Wellania General Hospital#";

    /**
     * The singleton survives from one test to the next, so startServer must reset the fields the
     * tests depend on.
     */
    final BindingSession session = BindingSession.instance;
    /**
     * Every controller built, the login's included, so stopAll can destroy those still alive.
     */
    final List<ActivityController<?>> controllers = new ArrayList<>();
    HospitalServer server;
    ActivityController<ScanCodeMainActivity> controller;
    ScanCodeMainActivity main;

    @Before
    public void startServer() {
        // Port 0 lets the server pick a free port, and ServerPort is written from it just below,
        // so the app is configured only after the server is up.
        server = HospitalServer.start(0);
        AppSettings.instance.preferences.putString("ServerAddr", "127.0.0.1");
        AppSettings.instance.preferences.putString("ServerPort", String.valueOf(server.port()));
        AppSettings.instance.preferences.putBoolean("NEED_SHOW_PRIVACY_POLICY", false);
        CodeRecognizer recognizer = CodeRecognizer.instance; // a fresh process knows no formats
        // A chained assignment nulls all three formats, and the conflict flag is cleared with
        // them.
        recognizer.prefixFormat = recognizer.splitFormat = recognizer.fallbackFormat = null;
        recognizer.hasConflict = false;
        session.gravityInfusionConfig = new BindingSession().gravityInfusionConfig; // as a fresh process has it
        session.patientFound = false;
    }

    @After
    public void stopAll() {
        // Waits for outstanding HTTP calls before tearing down, so no reply arrives after the
        // activities and server are gone.
        Await.httpCallsDone();
        for (ActivityController<?> c : controllers) {
            // Skips activities the app already destroyed, so each is destroyed once.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        server.stop();
    }

    /** Logs in as the nurse and opens the main screen the login leads to. */
    void start() {
        // setup() runs create, start and resume, so the login form is ready to fill in.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        controllers.add(login);
        login.get().usernameEdit.setText("nurse");
        login.get().passwordEdit.setText("nurse123");
        login.get().loginButton.performClick();
        // The login reply comes back on another thread, so this polls until the login has started
        // its next activity. Peeking leaves the intent in place for the get below.
        Await.until(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login.get()).getNextStartedActivity();
        // Built from the login's own intent, so whatever extras it carries reach the main screen.
        controller = Robolectric.buildActivity(ScanCodeMainActivity.class, intent).setup();
        controllers.add(controller);
        main = controller.get();
    }

    void setFormats(String json) {
        // Formats are written with single quotes for readability, and swapping every ' for " makes
        // them JSON, so a format value cannot contain a single quote. Tests call this before
        // start(), so the seed is in place when the app loads its formats.
        server.seed.put("codeFormats", JSON.parse(json.replace('\'', '"')));
    }

    /**
     * The patient scan also brings the patient's prescription row, so the wait ends once the
     * prescription row and the device row are both shown.
     */
    void scanPatientAnd(String device) {
        scan(PATIENT);
        scan(device);
        Await.until(() -> main.prescriptionCodeRecycler.getChildCount() == 1 && main.deviceCodeRecycler.getChildCount() == 1);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> body(int i) {
        // The JSON body of the i-th bind request, in the order the server recorded them.
        return (Map<String, Object>) server.binds.get(i).get("body");
    }

    static void scan(String code) {
        // Sends the com.barcode.sendBroadcast intent the screen listens for, with the code in the
        // BARCODE extra. Idling the main looper delivers it before this returns, though any query
        // it starts finishes later.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void awaitRequest(String request) {
        Await.until(() -> requested(request));
    }

    boolean requested(String request) {
        // The server's threads append to requests, so it is read under its own lock. Matching is
        // by prefix, so a query string can be left off.
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> r.startsWith(request));
        }
    }

    void awaitToast(int resId) {
        // Looks only at the latest toast, so a matching toast that has since been replaced does
        // not count.
        Await.until(() -> main.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Bind pressed; once the reply is in, the dialog's 3 s check runs. */
    void bindAndWait(java.util.function.BooleanSupplier replied) {
        main.bindButton.performClick();
        Await.until(replied);
        // Advances the looper clock 3 s, so the delayed check runs without real waiting. A
        // supplier that is already true skips waiting for a reply, which the timeout test relies
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static String text(RecyclerView list, int row, int id) {
        // Finds the view inside the row-th laid-out child, so asking for a row that isn't shown
        // fails with a null child.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void click(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
    }

    void assertCaption(int resId) {
        assertEquals(main.getString(resId), main.bindDialog.captionView.getText().toString());
    }

    void assertEmptyScreen() {
        // Empty means the scan hint is visible again, none of the three lists has a row, and the
        // session holds no patient, device or prescription.
        assertEquals(View.VISIBLE, main.scanKeyHintLayout.getVisibility());
        assertEquals(0, main.patientInfoRecycler.getChildCount() + main.deviceCodeRecycler.getChildCount()
                + main.prescriptionCodeRecycler.getChildCount());
        assertEquals(null, session.patientInfo);
        assertEquals(0, session.deviceInfoList.size() + (session.prescriptionInfo == null ? 0 : 1));
    }
}
