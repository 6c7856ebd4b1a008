/*
 * Static holder for the application context and the broadcast receivers that take scanner results,
 * plus helpers that show a dialog, show a toast and resolve a theme attribute.
 * registerCustomReceiver reads its settings through AppSettings.instance.preferences and registers
 * through appContext. Both appContext and AppSettings.mmkv must therefore be set before it is
 * called. Each call replaces the earlier custom receiver, so at most one is held.
 */
package android.support.v4.media.session;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.browse.MediaBrowser;
import android.util.TypedValue;
import android.widget.Toast;

import com.wellania.scancode.receiver.CilicoScanCodeBroadReceiver;
import com.wellania.scancode.receiver.HoneywellScanCodeBroadReceiver;
import com.wellania.scancode.receiver.OtherScanCodeBroadReceiver;
import com.wellania.scancode.receiver.ZebraScanCodeBroadReceiver;

import app.scancode.settings.AppSettings;
import app.scancode.settings.PreferenceStore;
import compat.ContextHelper;

/**
 * Scanner receivers registered at start-up (Zebra, Cilico and Honeywell filter and receiver, and
 * the custom broadcast receiver) and small UI helpers.
 */
public class f_2 extends MediaBrowser.ConnectionCallback {
    /**
     * Used to register and unregister; unregistering from a context that never registered the
     * receiver throws IllegalArgumentException, which is caught below.
     */
    public static Context appContext;
    public static IntentFilter zebraFilter;
    public static ZebraScanCodeBroadReceiver zebraReceiver;
    public static IntentFilter cilicoFilter;
    public static CilicoScanCodeBroadReceiver cilicoReceiver;
    public static IntentFilter honeywellFilter;
    public static HoneywellScanCodeBroadReceiver honeywellReceiver;
    public static OtherScanCodeBroadReceiver customReceiver;

    /**
     * (Re)registers the custom broadcast receiver from the CustomBroadcastSwitch/Action/Extra
     * settings: the held one is unregistered, and a new one is registered while the switch is on.
     */
    public static void registerCustomReceiver() {
        if (customReceiver != null) {
            try {
                appContext.unregisterReceiver(customReceiver);
            } catch (IllegalArgumentException notRegistered) {
                // Held from an earlier context; nothing to undo.
            }
            // Cleared even when unregistering failed, so turning the switch off leaves no stale
            // reference behind.
            customReceiver = null;
        }
        PreferenceStore preferences = AppSettings.instance.preferences;
        // Off by default, so with nothing stored no custom receiver is registered.
        if (preferences.getBoolean("CustomBroadcastSwitch", false)) {
            OtherScanCodeBroadReceiver receiver = new OtherScanCodeBroadReceiver();
            receiver.extraName = preferences.getString("CustomBroadcastExtra", "");
            IntentFilter filter = new IntentFilter(preferences.getString("CustomBroadcastAction", ""));
            ContextHelper.registerReceiverCompat(appContext, receiver, filter);
            // Kept only after registration, so the next call knows there is a receiver to
            // unregister.
            customReceiver = receiver;
        }
    }

    public static void showDialog(AlertDialog dialog) {
        dialog.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * The theme's value for {@code attr}, or null when the theme does not set it.
     */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to their final value; a false result from
        // resolveAttribute becomes null.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
