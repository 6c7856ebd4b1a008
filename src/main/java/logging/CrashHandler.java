/*
 * Uncaught-exception handler that logs the exception, adds device and app fields to `infos`, and
 * appends a crash file. It prunes old crash files with FileLogThread's shared pruning routine,
 * then chains to the previous handler. All fields must be set before it is installed: infos,
 * crashDir, filePrefix, dateFormat and maxFileCount are used without null checks.
 */
package logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Default uncaught-exception handler: writes {@code crashDir/filePrefix<date>.log} with the
 * device/app {@code infos} and the stack trace, keeps at most {@code maxFileCount} such files,
 * then hands the exception on to {@code defaultHandler}.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static volatile CrashHandler instance;

    public HashMap<String, String> infos;
    public String crashDir;
    public String filePrefix;
    public String datePattern;
    public int maxFileCount;
    public Context context;
    public SimpleDateFormat dateFormat;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Everything is wrapped in a catch of Throwable, so a failure while recording still
        // reaches the default handler below.
        try {
            AppLogger.error("CrashHandler", "uncaught exception in " + thread.getName(), ex);
            collectInfos();
            writeCrashFile(ex);
        } catch (Throwable e) {
            // Plain Log is used here, since AppLogger may be the very path that failed.
            Log.e("CrashHandler", "writing the crash file failed", e);
        }
        // The check against this prevents endless recursion if this handler was also stored as its
        // own default.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void collectInfos() {
        // Without a context, only the Build fields are recorded.
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                infos.put("versionName", String.valueOf(info.versionName));
                // getLongVersionCode is an API 28 method.
                infos.put("versionCode", String.valueOf(info.getLongVersionCode()));
            } catch (Exception e) {
                Log.e("CrashHandler", "package info not found", e);
            }
        }
        infos.put("MANUFACTURER", Build.MANUFACTURER);
        infos.put("MODEL", Build.MODEL);
        infos.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        infos.put("RELEASE", Build.VERSION.RELEASE);
    }

    private void writeCrashFile(Throwable ex) throws Exception {
        File dir = new File(crashDir);
        // A missing directory that cannot be created aborts the write; the exception is caught in
        // uncaughtException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        // The file opens in append mode, so crashes whose formatted date is the same share one
        // file.
        File file = new File(dir, filePrefix + dateFormat.format(new Date()) + ".log");
        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8))) {
            // infos is a HashMap, so the key order in the file is not fixed.
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                writer.println(entry.getKey() + "=" + entry.getValue());
            }
            writer.println();
            ex.printStackTrace(writer);
        }
        // Pruning runs after writing, so the new file counts toward maxFileCount.
        FileLogThread.deleteOldFiles(dir, filePrefix, maxFileCount);
    }
}
