/*
 * Background writer for a FileLogger. It blocks on the logger's queue, takes every waiting line as
 * one batch, appends the batch to a file named by prefix and date, and prunes old files.
 * deleteOldFiles is shared with CrashHandler.
 */
package logging;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Drains a {@link FileLogger}'s queue into {@code logDir/filePrefix<date>.log}, then deletes the
 * oldest files of that prefix beyond {@code maxFileCount}.
 */
public class FileLogThread extends Thread {
    private final FileLogger logger;

    public FileLogThread(FileLogger logger) {
        super("FileLogThread");
        this.logger = logger;
        // As a daemon thread, it does not keep the process alive; lines still queued at exit are
        // lost.
        setDaemon(true);
    }

    @Override
    public void run() {
        List<String> lines = new ArrayList<>();
        while (true) {
            try {
                // take blocks until at least one line arrives, then drainTo collects the rest, so
                // a burst becomes one file open.
                lines.add(logger.queue.take());
            } catch (InterruptedException e) {
                // An interrupt ends the thread; lines still in the queue are not written.
                return;
            }
            logger.queue.drainTo(lines);
            writeLines(lines);
            lines.clear();
        }
    }

    private void writeLines(List<String> lines) {
        File dir = new File(logger.logDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("FileLogThread", "cannot create " + dir);
            return;
        }
        // The file name is formatted for each batch, so a batch lands in the file of the moment it
        // is written.
        File file = new File(dir, logger.filePrefix + logger.dateFormat.format(new Date()) + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                // Lines are written exactly as queued, with no separator added here.
                writer.write(line);
            }
        } catch (IOException e) {
            // Not through AppLogger: that would queue another line for this thread.
            Log.e("FileLogThread", "write failed: " + file, e);
        }
        // Pruning runs after every batch, including one whose write failed.
        deleteOldFiles(dir, logger.filePrefix, logger.maxFileCount);
    }

    /**
     * Keeps the newest {@code maxFileCount} files starting with {@code prefix}; names end in a
     * date, so name order is age order.
     */
    static void deleteOldFiles(File dir, String prefix, int maxFileCount) {
        // listFiles returns null if the directory cannot be read, and the method then does
        // nothing.
        File[] files = dir.listFiles((d, name) -> name.startsWith(prefix));
        if (files == null || files.length <= maxFileCount) {
            return;
        }
        // For example, with maxFileCount 3 and five matching files, name order puts the two oldest
        // first, and the loop deletes indexes 0 and 1.
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (int i = 0; i < files.length - maxFileCount; i++) {
            files[i].delete();
        }
    }
}
