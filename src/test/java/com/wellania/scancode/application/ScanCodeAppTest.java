/*
 * Robolectric tests check ScanCodeApp after Robolectric has created it: the day's log lines, the
 * scanner profile broadcast, the installed crash handler and crash file, scanner broadcasts
 * reaching the scan screen, and preferences read back after a second onCreate. App files live
 * under "M-Scan" in the external files folder.
 */
package com.wellania.scancode.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.session.f_2;

import com.tencent.mmkv.MMKV;
import com.wellania.scancode.activity.SNEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import app.scancode.settings.AppSettings;
import app.scancode.settings.PreferenceStore;
import logging.CrashHandler;
import scanner.ScanCodeConfig;
import scanner.ScanCodeConfigs;
import testsupport.Await;

/** Start-up, scanner input, settings across a restart. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeAppTest {
    /**
     * This is the application Robolectric built for the test, so its onCreate has already run
     * before each test.
     */
    private final ScanCodeApp app = (ScanCodeApp) RuntimeEnvironment.getApplication();

    private File appDir(String name) {
        return new File(app.getExternalFilesDir(null), "M-Scan" + File.separator + name);
    }

    /**
     * Any failure, including a file that does not exist yet, gives "", so Await.until can poll
     * before the file appears.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void startUpWritesLogSendsDataWedgeProfileAndRecordsCrashes() throws Exception {
        File log = new File(appDir("log"), "mscan-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
        // Start-up writes its log in the background, so the test waits for one step and then
        // expects the other two to be there.
        Await.until(() -> read(log).contains("managerInit"));
        assertTrue(read(log).contains("infrastructureInit"));
        assertTrue(read(log).contains("networkInit"));

        Intent profile = null;
        // If several configuration broadcasts were sent, the loop keeps the last one.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.symbol.datawedge.api.ACTION".equals(intent.getAction())) {
                profile = intent;
            }
        }
        Bundle config = profile.getBundleExtra("com.symbol.datawedge.api.SET_CONFIG");
        assertEquals("ScanCodeProfile", config.getString("PROFILE_NAME"));
        // The profile sends scans as the same broadcast action that the first scan in
        // everyScannerKindReachesTheResumedScanScreen uses.
        assertEquals("com.barcode.sendBroadcast.zebra",
                config.getBundle("PLUGIN_CONFIG").getBundle("PARAM_LIST").getString("intent_action"));

        CrashHandler handler = CrashHandler.instance;
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler previous = handler.defaultHandler;
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The onward handler is replaced only to capture what the crash handler passes on; the
        // previous one is restored in finally.
        handler.defaultHandler = (t, e) -> handedOn.set(e);
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom in worker");
            });
            worker.start();
            // The join waits until the worker's uncaught exception has gone through the handler
            // before anything is checked.
            worker.join();
        } finally {
            handler.defaultHandler = previous;
        }
        assertEquals("boom in worker", handedOn.get().getMessage());
        // One crash produces exactly one file, which holds the exception line and a device field.
        File[] crashes = appDir("crash").listFiles((d, n) -> n.startsWith("crash-") && n.endsWith(".log"));
        assertEquals(1, crashes.length);
        String text = read(crashes[0]);
        assertTrue(text.contains("java.lang.IllegalStateException: boom in worker"));
        assertTrue(text.contains("MODEL="));
    }

    private void scan(SNEntryActivity screen, Intent broadcast, String expected) {
        screen.snEdit.setText("");
        app.sendBroadcast(broadcast);
        // The receiver runs on the main looper, so the test idles the looper before reading the
        // field. The action is used as the failure message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(broadcast.getAction(), expected, screen.snEdit.getText().toString());
    }

    @Test
    public void everyScannerKindReachesTheResumedScanScreen() {
        // After setup the screen is resumed, which is when it takes scanner input.
        ActivityController<SNEntryActivity> controller = Robolectric.buildActivity(SNEntryActivity.class).setup();
        try {
            SNEntryActivity screen = controller.get();
            scan(screen, new Intent("com.barcode.sendBroadcast.zebra").putExtra("com.symbol.datawedge.data_string", "ZEBRA-1"), "ZEBRA-1");
            scan(screen, new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "CILICO-2"), "CILICO-2");
            scan(screen, new Intent("com.honeywell.ezservice.uniqueaction").putExtra("data", "HONEYWELL-3"), "HONEYWELL-3");
            for (ScanCodeConfig config : ScanCodeConfigs.configs) {
                // Each extra config is sent with its first extra name and a value built from its
                // tag.
                scan(screen, new Intent(config.action).putExtra(config.extraNames.get(0), config.tag + "-4"), config.tag + "-4");
            }

            PreferenceStore preferences = AppSettings.instance.preferences;
            preferences.putBoolean("CustomBroadcastSwitch", true);
            preferences.putString("CustomBroadcastAction", "com.example.CUSTOM_SCAN");
            preferences.putString("CustomBroadcastExtra", "scan_text");
            // The custom receiver reads the switch, action and extra when it is registered, so it
            // is registered again after each change of the preferences.
            f_2.registerCustomReceiver();
            Intent custom = new Intent("com.example.CUSTOM_SCAN").putExtra("scan_text", "CUSTOM-5");
            scan(screen, custom, "CUSTOM-5");
            preferences.putBoolean("CustomBroadcastSwitch", false);
            f_2.registerCustomReceiver();
            // With the switch off, the same broadcast leaves the field empty.
            scan(screen, custom, "");
        } finally {
            // The screen is taken down even on failure, so it does not receive later tests'
            // broadcasts.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void settingsSurviveARestart() throws Exception {
        PreferenceStore preferences = AppSettings.instance.preferences;
        preferences.putString("ServerAddr", "127.0.0.1");
        preferences.putString("ServerPort", "8080");
        // Here the value comes first and the key second, so 35 is stored under DROPS.
        preferences.putInt(35, "DROPS");
        preferences.putBoolean("PRIVATE_SWITCH", true);
        MMKV before = AppSettings.instance.mmkv;

        // A second onCreate replaces the MMKV instance, so values read afterwards must come from
        // storage and not from the old instance.
        app.onCreate();

        assertNotSame(before, AppSettings.instance.mmkv);
        assertEquals("http://127.0.0.1:8080", AppSettings.instance.getServerUrl());
        assertEquals(35, AppSettings.instance.getDefaultDrops());
        assertTrue(AppSettings.instance.preferences.getBoolean("PRIVATE_SWITCH", false));
    }
}
