/*
 * Shows a toast from a string resource, choosing its length from a wanted time in milliseconds.
 */
package app.scancode.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    /** Shows the text for about ms milliseconds (long toast above 2 s); callable from any thread. */
    public static void show(final Context context, final int resId, final int ms) {
        // For example, 3000 ms gives LENGTH_LONG, while 2000 ms or less gives LENGTH_SHORT.
        final int duration = ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Off the main thread, the toast is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, resId, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, resId, duration).show());
        }
    }
}
