package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
