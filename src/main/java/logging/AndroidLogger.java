/*
 * AppLogger target that maps each level to the matching logcat call.
 */
package logging;

import android.util.Log;

/**
 * Writes log lines to logcat.
 */
public class AndroidLogger implements AppLogger.Logger {

    @Override
    public void write(int level, String tag, String msg, Throwable tr) {
        // A null message is logged as the text "null" rather than passed on as null.
        String text = String.valueOf(msg);
        switch (level) {
            case AppLogger.DEBUG:
                Log.d(tag, text, tr);
                break;
            case AppLogger.INFO:
                Log.i(tag, text, tr);
                break;
            case AppLogger.WARN:
                Log.w(tag, text, tr);
                break;
            // ERROR and any unknown level both go to Log.e.
            default:
                Log.e(tag, text, tr);
                break;
        }
    }
}
