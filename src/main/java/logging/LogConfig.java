/*
 * Plain holder: the constructor sets only the final int, and context, logDir and crashDir stay
 * null until they are assigned.
 */
package logging;

import android.content.Context;

/**
 * Log configuration built at start-up: the context, the log directory and the crash directory.
 */
public class LogConfig {
    /** The number the app builds it with; nothing reads it. */
    public final int a;
    public Context context;
    public String logDir;
    public String crashDir;

    public LogConfig(int a) {
        this.a = a;
    }
}
