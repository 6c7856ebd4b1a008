/*
 * Turns each log call into one text line (timestamp, level letter, tag, message) and adds the
 * stack trace when a Throwable is given, then hands the line to queue without blocking.
 */
package logging;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues formatted log lines; a {@link FileLogThread} writes them to
 * {@code logDir/filePrefix<dateFormat>.log}, keeping at most {@code maxFileCount} files.
 */
public class FileLogger implements AppLogger.Logger {
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    public LinkedBlockingQueue<String> queue;
    /** Date part of the file name. */
    public SimpleDateFormat dateFormat;
    public String logDir;
    public String filePrefix;
    public int maxFileCount;

    @Override
    public void write(int level, String tag, String msg, Throwable tr) {
        // A new formatter on every call, since SimpleDateFormat must not be shared between
        // threads.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Levels 0 to 4 map to V, D, I, W and E; a negative level or one of 5 and up is labelled
        // E.
        String name = level >= 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : "E";
        StringBuilder line = new StringBuilder();
        line.append(time).append(' ').append(name).append('/').append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            line.append(Log.getStackTraceString(tr)).append('\n');
        }
        // queue must be set before the first write; offer only drops the line when the queue is
        // bounded and full.
        queue.offer(line.toString());
    }
}
