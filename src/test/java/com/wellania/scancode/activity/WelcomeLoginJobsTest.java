/*
 * Robolectric tests drive the welcome, agent scan and login screens against a HospitalServer on a
 * free local port, and check where each screen routes and what it stores. setUp points the shared
 * preferences at that server, empties the code formats, turns the privacy dialog off and clears
 * the recognizer prefix, so every test starts with no session and no formats. Screens start the
 * next activity only after background work, so routing checks go through awaitStarted. tearDown
 * waits for HTTP calls still in flight before stopping the server, and it removes the proxy
 * properties that one test sets.
 */
package com.wellania.scancode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.media.b_2;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.wellania.scancode.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.scancode.decode.CodeRecognizer;
import app.scancode.settings.PreferenceStore;
import app.scancode.settings.AppSettings;
import c1.i_2;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.HospitalServer;
import testsupport.Await;

/** Welcome routing, privacy policy, login, agent scan entry. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginJobsTest {
    /**
     * Port 0 lets the system pick a free port, and port() reads it back when building the server
     * address and the request URLs.
     */
    private HospitalServer server;
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        server = HospitalServer.start(0);
        // This store belongs to the shared AppSettings instance, so the values set here are the
        // ones the activities under test read.
        prefs = AppSettings.instance.preferences;
        prefs.putString("ServerAddr", "127.0.0.1");
        prefs.putString("ServerPort", String.valueOf(server.port()));
        // Formats start empty, so a later count of 3 can only come from a successful session check
        // or login.
        prefs.putString("CodeFormats", "");
        prefs.putBoolean("NEED_SHOW_PRIVACY_POLICY", false);
        // Cleared so that tests can wait for a screen to set it again.
        CodeRecognizer.instance.prefixFormat = null;
    }

    @After
    public void tearDown() {
        // Calls still in flight are awaited before the server stops, so none of them reaches a
        // server that is already closed.
        Await.httpCallsDone();
        server.stop();
        // Only newerPrivacyVersionShowsPolicyAgain sets these, and left in place they would send
        // the next tests' plain-HTTP traffic to that proxy address.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** An earlier run of the app logged in: its cookie jar kept the session in the cookie store. */
    private void loginInEarlierRun() throws Exception {
        OkHttpClient earlier = new OkHttpClient.Builder()
                .cookieJar(new b_2(10, new i_2(RuntimeEnvironment.getApplication()))).build();
        // These are the same credentials the login test succeeds with, so the server creates a
        // session for the nurse user.
        String body = "{\"username\":\"nurse\",\"password\":\"nurse123\",\"encryption\":false}";
        // The call is synchronous and its response is closed, so the session cookie is stored
        // before the screen under test starts.
        earlier.newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/v1/login")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute().close();
    }

    private static Intent awaitStarted(Activity activity) {
        // The poll uses peek so that it does not consume the intent; the getNext call below then
        // takes it, so a later call sees the next start.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        // The intent must be explicit, with a component set, or this dereferences null.
        return intent.getComponent().getClassName();
    }

    @Test
    public void welcomeWithoutServerOrSessionGoesToLogin() {
        // With an empty address, the welcome screen goes to login. The next check shows the other
        // route to login, where the address is set but there is no session.
        prefs.putString("ServerAddr", "");
        WelcomeActivity noServer = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), className(awaitStarted(noServer)));
        assertTrue(noServer.isFinishing());

        prefs.putString("ServerAddr", "127.0.0.1");
        WelcomeActivity notLogged = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), className(awaitStarted(notLogged)));
        // With an address but no session, the screen asks the server and is refused before it
        // routes to login.
        assertTrue(server.requests.contains("GET /api/v1/checkAuth"));
    }

    @Test
    public void welcomeBelowApi33AsksForStoragePermissionsFirst() {
        // SDK_INT is a static field shared by all tests, so its real value is kept here and
        // restored in finally.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
            WelcomeActivity welcome = controller.get();
            // On this level the welcome screen asks for storage access, with request code 0,
            // before it makes any auth call.
            ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
            assertEquals(0, request.requestCode);
            assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            assertFalse(server.requests.contains("GET /api/v1/checkAuth"));
            // This takes the started activity for the permission prompt off the queue, so
            // awaitStarted below sees only the route to login.
            shadowOf(welcome).getNextStartedActivity(); // the system's permission dialog
            // The screen pauses while the prompt is up, the result arrives while it is paused, and
            // then the screen resumes, in the same order as on a device.
            controller.pause();
            int denied = PackageManager.PERMISSION_DENIED;
            // The array holds one result per permission, and both are denied.
            welcome.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{denied, denied});
            controller.resume(); // the dialog closed: no second prompt, one auth check
            assertEquals(LoginActivity.class.getName(), className(awaitStarted(welcome)));
            // The same request object means the screen made no second permission request after the
            // denial.
            assertSame(request, shadowOf(welcome).getLastRequestedPermission());
            // Exactly one checkAuth shows that the resume after the prompt does not repeat the
            // check.
            assertEquals(1, server.requests.stream().filter("GET /api/v1/checkAuth"::equals).count());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void welcomeWithKeptSessionLoadsFormatsAndOpensMain() throws Exception {
        // The session cookie is already stored, so the welcome check succeeds and routes to the
        // main screen instead of login.
        loginInEarlierRun();
        WelcomeActivity logged = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(ScanCodeMainActivity.class.getName(), className(awaitStarted(logged)));
        assertTrue(logged.isFinishing());
        // Formats arrive in the background after the main screen is started, so the test polls for
        // the prefix before checking what was stored.
        Await.until(() -> CodeRecognizer.instance.prefixFormat != null);
        assertEquals("PT-", CodeRecognizer.instance.prefixFormat.getPrefix());
        // The server's seed supplies 3 formats, and the one with a prefix gives "PT-" to the
        // recognizer.
        assertEquals(3, AppSettings.instance.loadCodeFormats().size());
    }

    @Test
    public void agentScanEntryRoutesLikeWelcome() throws Exception {
        // The agent scan entry routes by the same rules, first to login with no address and then
        // to the main screen once a session is stored.
        prefs.putString("ServerAddr", "");
        AgentScanActivity noServer = Robolectric.buildActivity(AgentScanActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), className(awaitStarted(noServer)));

        prefs.putString("ServerAddr", "127.0.0.1");
        loginInEarlierRun();
        AgentScanActivity logged = Robolectric.buildActivity(AgentScanActivity.class).setup().get();
        assertEquals(ScanCodeMainActivity.class.getName(), className(awaitStarted(logged)));
        Await.until(() -> CodeRecognizer.instance.prefixFormat != null);
    }

    /**
     * The flag is set before setup, so the login screen shows the policy dialog during its
     * creation.
     */
    private LoginActivity loginWithPrivacyDialog() {
        prefs.putBoolean("NEED_SHOW_PRIVACY_POLICY", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void privacyPolicyAgreeAndLinks() {
        LoginActivity activity = loginWithPrivacyDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tv_privacy_policy);
        // The spans come back in text order: index 0 is the user agreement and index 1 is the
        // privacy policy, which matches the rows of expected.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        String[][] expected = {
                {"http://appstore.example/agreement/user_agreement_m_scan.html", "用户服务协议"},
                {"http://appstore.example/agreement/private_policy_m_scan.html", "隐私政策"}};
        for (int i = 0; i < 2; i++) {
            // Each click starts a WebViewerActivity that carries the URL in the "filename" extra
            // and the page title in "title".
            links[i].onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewerActivity.class.getName(), className(intent));
            assertEquals(expected[i][0], intent.getStringExtra("filename"));
            assertEquals(expected[i][1], intent.getStringExtra("title"));
            // Building the viewer from that same intent checks that the web view loads exactly the
            // URL from the extra.
            WebViewerActivity viewer = Robolectric.buildActivity(WebViewerActivity.class, intent).setup().get();
            assertEquals(expected[i][0], shadowOf(viewer.webView).getLastLoadedUrl());
        }

        // Agree closes the dialog and stores false, so the policy is not shown at the next start.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("NEED_SHOW_PRIVACY_POLICY", true));
    }

    @Test
    public void privacyPolicyDisagreeExits() {
        loginWithPrivacyDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // System.exit would end the test JVM, so this manager turns the exit into a
        // SecurityException that carries the status. The empty checkPermission allows every other
        // check, and the previous manager is put back in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.btn_disagree).performClick();
            // Reaching this line means the disagree button returned without calling exit.
            fail("disagree must end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // After a refusal the flag stays true, so the policy is asked again at the next start.
        assertTrue(prefs.getBoolean("NEED_SHOW_PRIVACY_POLICY", false));
    }

    /**
     * The privacy-version fetch runs on the welcome screen's background executor. Shutdown lets
     * the queued work finish, and the test fails if that takes more than 10 s.
     */
    private void runPrivacyFetch() throws InterruptedException {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.backgroundExecutor.shutdown();
        assertTrue(activity.backgroundExecutor.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void newerPrivacyVersionShowsPolicyAgain() throws Exception {
        // The fixed vendor host is reached through a proxy setting that points at the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Here putInt takes the value first and the key second. The stored version is 1 and the
        // server reports 2.
        prefs.putInt(1, "PRIVATE_VERSION");
        runPrivacyFetch();
        assertTrue(server.requests.contains("GET /agreement/version.json"));
        assertTrue(prefs.getBoolean("NEED_SHOW_PRIVACY_POLICY", false));
        // Because 2 differed from the stored 1, the screen set the flag and stored 2 as the new
        // version.
        assertEquals(2, prefs.getInt(0, "PRIVATE_VERSION"));

        // The same version again leaves an agreed policy alone.
        prefs.putBoolean("NEED_SHOW_PRIVACY_POLICY", false);
        // This second pass fetches 2 again and finds 2 already stored, so the flag stays false.
        runPrivacyFetch();
        assertFalse(prefs.getBoolean("NEED_SHOW_PRIVACY_POLICY", false));
    }

    /**
     * The helper returns the activity so a test can build, type and click in one expression.
     */
    private LoginActivity typeAndLogin(LoginActivity activity, String user, String password) {
        activity.usernameEdit.setText(user);
        activity.passwordEdit.setText(password);
        activity.loginButton.performClick();
        return activity;
    }

    @Test
    public void loginWithRightCredentialsOpensMainScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogin(activity, "nurse", "nurse123");
        assertEquals(ScanCodeMainActivity.class.getName(), className(awaitStarted(activity)));
        assertTrue(activity.isFinishing());
        // The screen stores the username and the role from the server's answer, 2 for this user.
        assertEquals("nurse", prefs.getString("Username"));
        assertEquals(2, prefs.getInt(0, "UserRole"));
        // The prefix is already set once the main screen starts, with no wait, so login loads the
        // formats before it routes.
        assertEquals("PT-", CodeRecognizer.instance.prefixFormat.getPrefix());
        // The first request is the login POST, so this screen makes no checkAuth call before it
        // logs in.
        assertTrue(server.requests.get(0).startsWith("POST /api/v1/login "));
        // The password goes into the JSON body as typed.
        assertTrue(server.requests.get(0).contains("\"password\":\"nurse123\""));
        assertTrue(server.hasSession("nurse"));
    }

    @Test
    public void refusedLoginsShowTheirMessages() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A wrong password and an unknown user give the same message, and a locked account gives
        // its own.
        String[][] cases = {
                {"nurse", "wrong", activity.getString(R.string.user_not_exist_or_wrong_password)},
                {"nobody", "x", activity.getString(R.string.user_not_exist_or_wrong_password)},
                {"locked", "locked123", activity.getString(R.string.login_reach_max_time)}};
        for (String[] c : cases) {
            // The toast count is taken before the click, so the wait ends only on this attempt's
            // toast, not on an earlier one.
            int shown = ShadowToast.shownToastCount();
            typeAndLogin(activity, c[0], c[1]);
            Await.until(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // A refused login starts no screen and stores no username.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(prefs.getString("Username"));
    }

    @Test
    public void loginWithoutServerOrCodeFormatsTellsTheUser() {
        prefs.putString("ServerAddr", "");
        LoginActivity activity = typeAndLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "nurse", "nurse123");
        // With no address, the screen rejects the login at once: the progress bar stays hidden and
        // the toast shows without any wait.
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertEquals(activity.getString(R.string.server_addr_illegal), ShadowToast.getTextOfLatestToast());

        prefs.putString("ServerAddr", "127.0.0.1");
        // This time the server hands out an empty format list, and the login reports login_failed
        // and stays on this screen.
        server.seed.put("codeFormats", new ArrayList<>());
        typeAndLogin(activity, "nurse", "nurse123");
        Await.until(() -> activity.getString(R.string.login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyUsernameSendsNothingAndSetupOpensServerSetup() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogin(activity, "", "nurse123");
        // An empty username leaves the login button disabled, so the click does nothing.
        assertFalse(activity.loginButton.isEnabled());
        // Running everything posted to the main looper ensures that no delayed request is still
        // pending when the server log is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.requests.isEmpty());

        // The setup button opens the server setup screen whether or not anyone is logged in.
        activity.findViewById(R.id.btn_setup).performClick();
        assertEquals(ServerSetupActivity.class.getName(), className(shadowOf(activity).getNextStartedActivity()));
    }
}
