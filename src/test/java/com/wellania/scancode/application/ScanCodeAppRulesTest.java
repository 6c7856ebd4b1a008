/*
 * Robolectric tests cover the rules that start-up code relies on: AppSettings defaults and how it
 * builds the server URL and stores code formats, AppLogger's level filter over its registered
 * loggers, and how many old files FileLogger and CrashHandler keep. Tests that change shared
 * static or singleton state save it first and restore it in finally, so other tests see the
 * original values.
 */
package com.wellania.scancode.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.CodeFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.scancode.settings.AppSettings;
import app.scancode.settings.PreferenceStore;
import logging.AppLogger;
import logging.CrashHandler;
import logging.FileLogger;
import testsupport.Await;

/** The rules the start-up jobs rest on: settings defaults and errors, logger levels, file pruning. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeAppRulesTest {
    /**
     * TemporaryFolder creates fresh folders for each test and deletes them afterwards, so file
     * counts start from a known state.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only NullException counts as a pass, and any other exception fails the test.
     */
    private static void assertNoServerUrl(AppSettings settings) {
        try {
            settings.getServerUrl();
            fail("expected NullException");
        } catch (NullException expected) {
        }
    }

    @Test
    public void settingsDefaultsAndServerUrl() throws Exception {
        AppSettings settings = AppSettings.instance;
        PreferenceStore preferences = settings.preferences;
        // These are the same ranges the device screen clamps to: 10 to 60 drops and 0 to 30 for
        // speed.
        int drops = settings.getDefaultDrops();
        assertTrue(drops >= 10 && drops <= 60);
        int speed = settings.getDefaultDropSpeed();
        assertTrue(speed >= 0 && speed <= 30);
        assertNull(preferences.getString("ServerAddr"));

        // Any missing part throws: no address, an address with no port, or an empty port string.
        assertNoServerUrl(settings);
        preferences.putString("ServerAddr", "127.0.0.1");
        assertNoServerUrl(settings);
        preferences.putString("ServerPort", "");
        assertNoServerUrl(settings);
        preferences.putString("ServerPort", "9000");
        // The scheme is http by default and becomes https when ENCRYPT_SWITCH is on; the host and
        // port stay the same.
        assertEquals("http://127.0.0.1:9000", settings.getServerUrl());
        preferences.putBoolean("ENCRYPT_SWITCH", true);
        assertEquals("https://127.0.0.1:9000", settings.getServerUrl());
        // An empty address throws even though a port is set.
        preferences.putString("ServerAddr", "");
        assertNoServerUrl(settings);

        // With nothing saved, loading throws NullException instead of returning an empty list.
        try {
            settings.loadCodeFormats();
            fail("expected NullException");
        } catch (NullException expected) {
        }
        // A save followed by a load keeps the type, the prefix and the remove flag.
        CodeFormat format = new CodeFormat();
        format.setCodeType(2);
        format.setPrefix("MRSN#");
        format.setPrefixRemove(true);
        settings.saveCodeFormats(Collections.singletonList(format));
        List<CodeFormat> loaded = settings.loadCodeFormats();
        assertEquals(1, loaded.size());
        assertEquals(2, loaded.get(0).getCodeType());
        assertEquals("MRSN#", loaded.get(0).getPrefix());
        assertTrue(loaded.get(0).isPrefixRemove());
    }

    @Test
    public void loggersGetOnlyLinesAtOrAboveTheLevel() {
        List<String> seen = new ArrayList<>();
        // Each line is joined into one string of level number, tag, message and cause message, so
        // a single list comparison checks all four.
        AppLogger.Logger recorder = (level, tag, msg, tr) -> seen.add(level + tag + msg + (tr == null ? "" : tr.getMessage()));
        int oldLevel = AppLogger.level;
        AppLogger.loggers.add(recorder);
        try {
            // At level 3, debug and info are dropped, while warn (3) and error (4) pass, with the
            // cause message added for the last error.
            AppLogger.level = 3;
            AppLogger.debug("T", "d");
            AppLogger.info("T", "i");
            AppLogger.warn("T", "w");
            AppLogger.error("T", "e");
            AppLogger.error("T", "x", new RuntimeException("cause"));
            assertEquals(Arrays.asList("3Tw", "4Te", "4Txcause"), seen);
            seen.clear();
            // Lowering the level to 1 lets debug, the lowest level, through.
            AppLogger.level = 1;
            AppLogger.debug("T", "d");
            assertEquals(Collections.singletonList("1Td"), seen);
        } finally {
            // The recorder and the level are shared statics, so both go back even when an
            // assertion fails.
            AppLogger.loggers.remove(recorder);
            AppLogger.level = oldLevel;
        }
    }

    @Test
    public void oldLogAndCrashFilesArePruned() throws Exception {
        File logDir = tmp.newFolder("log");
        // These 55 empty log files carry one day each, in date order by name.
        for (int day = 1; day <= 55; day++) {
            assertTrue(new File(logDir, String.format("mscan-2020-01-%02d.log", day)).createNewFile());
        }
        // Writing creates today's file, which makes 56, and pruning removes the six oldest to
        // leave 50. The sixth is gone and the seventh remains.
        FileLogger logger = ScanCodeApp.newFileLogger(logDir.getPath());
        logger.write(AppLogger.INFO, "T", "hello", null);
        String today = "mscan-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
        // Pruning and the write finish in the background, so the test polls for both results.
        Await.until(() -> logDir.list().length == 50 && new File(logDir, today).exists());
        assertFalse(new File(logDir, "mscan-2020-01-06.log").exists());
        assertTrue(new File(logDir, "mscan-2020-01-07.log").exists());

        File crashDir = tmp.newFolder("crash");
        // The folder starts with 30 crash files; one more crash adds a file and drops the oldest,
        // which leaves 30.
        for (int day = 1; day <= 30; day++) {
            assertTrue(new File(crashDir, String.format("crash-2020-01-%02d-00-00-00.log", day)).createNewFile());
        }
        CrashHandler handler = CrashHandler.instance;
        String oldDir = handler.crashDir;
        Thread.UncaughtExceptionHandler oldDefault = handler.defaultHandler;
        // The handler is a shared singleton, so its folder and its onward handler are swapped only
        // for this call and then restored.
        handler.crashDir = crashDir.getPath();
        handler.defaultHandler = null;
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            handler.crashDir = oldDir;
            handler.defaultHandler = oldDefault;
        }
        assertEquals(30, crashDir.list().length);
        assertFalse(new File(crashDir, "crash-2020-01-01-00-00-00.log").exists());
        assertTrue(new File(crashDir, "crash-2020-01-02-00-00-00.log").exists());
    }
}
