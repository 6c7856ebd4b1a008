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
 * Scanner receivers registered at start-up ({@code b} the application context; {@code c/d}
 * Zebra, {@code e/f} Cilico, {@code g/h_3} Honeywell filter and receiver; {@code j} the custom
 * broadcast receiver) and small UI helpers.
 */
public class f_2 extends MediaBrowser.ConnectionCallback {
    public static Context b;
    public static IntentFilter c;
    public static ZebraScanCodeBroadReceiver d;
    public static IntentFilter e;
    public static CilicoScanCodeBroadReceiver f;
    public static IntentFilter g;
    public static HoneywellScanCodeBroadReceiver h_3;
    public static OtherScanCodeBroadReceiver j;

    /**
     * (Re)registers the custom broadcast receiver from the CustomBroadcastSwitch/Action/Extra
     * settings: the held one is unregistered, and a new one is registered while the switch is on.
     */
    public static void e() {
        if (j != null) {
            try {
                b.unregisterReceiver(j);
            } catch (IllegalArgumentException notRegistered) {
                // Held from an earlier context; nothing to undo.
            }
            j = null;
        }
        PreferenceStore preferences = AppSettings.instance.preferences;
        if (preferences.getBoolean("CustomBroadcastSwitch", false)) {
            OtherScanCodeBroadReceiver receiver = new OtherScanCodeBroadReceiver();
            receiver.extraName = preferences.getString("CustomBroadcastExtra", "");
            IntentFilter filter = new IntentFilter(preferences.getString("CustomBroadcastAction", ""));
            ContextHelper.registerReceiverCompat(b, receiver, filter);
            j = receiver;
        }
    }

    public static void h(AlertDialog dialog) {
        dialog.show();
    }

    public static void i(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * The theme's value for {@code attr}, or null when the theme does not set it.
     */
    public static TypedValue f(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
