/*
 * Resolves the app's launcher activity from the package manager, points the settings at a local
 * HospitalServer, and builds each activity that the current screen starts until none is started
 * within 3 s. The last screen's visible text is gathered by walking its view tree and printed, and
 * on a fresh install that screen must be LoginActivity.
 */
package launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.scancode.settings.AppSettings;

import com.wellania.scancode.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HospitalServer;
import testsupport.Await;

/**
 * Starts the app the way the launcher does, against the server stand-in, and prints the screen it
 * reaches with that screen's visible text (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartReachesLoginOnFreshInstall() throws Exception {
        // Stopped in the finally block, after pending HTTP calls are drained, even when the
        // assertion fails.
        HospitalServer server = HospitalServer.start(0);
        try {
            AppSettings.instance.preferences.putString("ServerAddr", "127.0.0.1");
            AppSettings.instance.preferences.putString("ServerPort", String.valueOf(server.port()));
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest, so the test follows whichever activity
            // the app declares as its entry.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Follow each screen the app moves on to until it settles.
            while (Await.within(3000, () -> shadowOf(app).peekNextStartedActivity() != null)) {
                // Taking the intent removes it from the queue, so each start is built once; the
                // loop ends when 3 s pass with no new start.
                Intent next = shadowOf(app).getNextStartedActivity();
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            StringBuilder text = new StringBuilder();
            collectText(screen.getWindow().getDecorView(), text);
            System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n" + text);
            assertEquals(LoginActivity.class, screen.getClass());
        } finally {
            Await.httpCallsDone();
            server.stop();
        }
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty EditText gives its hint instead; an empty plain TextView or a missing hint
            // adds nothing.
            CharSequence shown = textView.getText().length() > 0 || !(view instanceof EditText)
                    ? textView.getText() : textView.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
