/*
 * Logging front: each static level method funnels into write, which filters by `level` and fans
 * out to every registered Logger.
 */
package logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide logging front. Each call is handed to every logger in {@link #loggers} when its level
 * is at or above {@link #level} (debug 1, info 2, warn 3, error 4).
 */
public class AppLogger {
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    /** Log configuration (context, log and crash directories), set at start-up. */
    public static LogConfig config;
    /** Lowest level that is written. */
    public static int level;
    /**
     * A copy-on-write list lets loggers be added while other threads log; each loop sees a fixed
     * snapshot.
     */
    public static final List<Logger> loggers = new CopyOnWriteArrayList<>();

    /**
     * One log target.
     */
    public interface Logger {
        void write(int level, String tag, String msg, Throwable tr);
    }

    public static void debug(String tag, String msg) {
        write(DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(ERROR, tag, msg, tr);
    }

    private static void write(int msgLevel, String tag, String msg, Throwable tr) {
        // For example, with level 3, debug (1) and info (2) are dropped, and warn and error are
        // written. Left at its default of 0, level lets every message through.
        if (msgLevel < level) {
            return;
        }
        // With no loggers registered, messages are silently dropped.
        for (Logger logger : loggers) {
            logger.write(msgLevel, tag, msg, tr);
        }
    }
}
