/*
 * Registers a broadcast receiver, passing the receiver-export flag only on API levels that define
 * it.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Receiver registration across API levels.
 */
public class ContextHelper {

    /**
     * On API 33+ the receiver is registered as exported, since scans are broadcast by the
     * scanner's own app.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Exported, the receiver also accepts broadcasts sent by other apps.
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        // Below API 33, the two-argument overload is used, which takes no export flag.
        return context.registerReceiver(receiver, filter);
    }
}
