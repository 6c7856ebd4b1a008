/*
 * Pumps the main looper until a condition holds or time runs out, sleeping 20 ms between checks.
 * httpCallsDone builds on this by reading the app HttpClient's private OkHttp client through
 * reflection and waiting until its dispatcher has no calls and the looper is idle.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.scancode.http.HttpClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Runs the main looper until a condition holds, so that replies from OkHttp's threads are delivered. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        if (!within(10000, condition)) {
            throw new AssertionError("condition not met within 10 s");
        }
    }

    /** Whether the condition came to hold within the given milliseconds. */
    public static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling comes before each check so replies posted from other threads run first, and
            // the condition is checked at least once even with a zero wait.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still counts.
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Waits until the app's HTTP client has no call left, held ones included, and its replies have
     * been handled on the main looper, so that none of them reaches the next test.
     */
    public static void httpCallsDone() {
        Dispatcher dispatcher;
        try {
            // The private field is looked up by name; if it is missing, this fails with an
            // AssertionError instead of skipping the wait.
            Field client = HttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(HttpClient.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // OkHttp repeats a request once after a 408, so a held call can last two read timeouts (10 s each).
        if (!within(30000, () -> dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle())) {
            throw new AssertionError("HTTP calls still running after 30 s");
        }
    }
}
