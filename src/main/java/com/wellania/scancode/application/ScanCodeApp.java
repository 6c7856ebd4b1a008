/*
 * Bootstraps the scanner app process: onCreate stores the application in static fields, then sets
 * up logging and crash capture, hands the context to the HTTP client, and finally loads
 * MMKV-backed settings, starts the offline upload worker and registers broadcast receivers for
 * scan input. Scan data arrives as broadcasts: three fixed actions with their own receivers, plus
 * one CommonScanCodeBroadReceiver per entry in ScanCodeConfigs.configs. It then asks DataWedge to
 * create a profile whose intent output uses the same action that zebraFilter listens on. The three
 * init steps run in this order because each later step reads state set by an earlier one.
 */
package com.wellania.scancode.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.media.session.f_2;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;


import base.AppContext;
import base.AppEnvironment;

import com.wellania.scancode.receiver.CilicoScanCodeBroadReceiver;
import com.wellania.scancode.receiver.CommonScanCodeBroadReceiver;
import com.wellania.scancode.receiver.HoneywellScanCodeBroadReceiver;
import com.wellania.scancode.receiver.ZebraScanCodeBroadReceiver;
import com.tencent.mmkv.MMKV;
import com.wellania.scancode.model.DeviceCodeMapManager;

import compat.ContextHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import logging.AndroidLogger;
import logging.AppLogger;
import logging.CrashHandler;
import logging.FileLogThread;
import logging.FileLogger;
import logging.LogConfig;

import app.scancode.http.HttpClient;

import scanner.ScanCodeConfig;
import scanner.ScanCodeConfigs;

import app.scancode.settings.AppSettings;


public class ScanCodeApp extends Application {

    /**
     * Static handles set in onCreate; they stay null until the Application object is created, so
     * code running earlier must not read them.
     */
    public static ScanCodeApp instance;
    public static Context context;
    static {
        // Runs once when the class is initialized, before onCreate; if the library cannot be
        // loaded, class initialization fails and the app cannot start.
        System.loadLibrary("native-lib");//加载动态库
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.instance = this;
        context = this;
        // 基础设施初始化
        infrastructureInit();
        // Logged only after infrastructureInit, because the Android and file loggers are added to
        // AppLogger in that step.
        AppLogger.info("ScanCodeInit", "infrastructureInit");
        // 网络初始化
        networkInit();
        AppLogger.info("ScanCodeInit", "networkInit");
        // 各manager初始化
        AppLogger.info("ScanCodeInit", "managerInit");
        // Runs last because it reads settings through MMKV and starts threads, after logging and
        // crash capture are configured.
        managerInit();
    }

    private void infrastructureInit() {
        AppContext.instance.application = this;
        getPackageManager();
        getPackageName();
        // Double-checked creation, so AppEnvironment is built at most once even if another thread
        // reaches this point at the same time.
        if (AppEnvironment.instance == null) {
            synchronized (AppEnvironment.class) {
                if (AppEnvironment.instance == null) {
                    AppEnvironment.instance = new AppEnvironment();
                }
            }
        }
        getResources();

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
        }
        DateFormat.is24HourFormat(this);

        LogConfig logConfig = new LogConfig(8);
        // On API 30 (R) and above, the app-specific external files directory is used; older
        // versions use the shared external storage root. In both cases logs go to
        // <root>/M-Scan/log and crash files to <root>/M-Scan/crash.
        File file = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        String appRootPath = file.getAbsolutePath() + File.separator + "M-Scan";
        logConfig.logDir = appRootPath + File.separator + "log";
        logConfig.crashDir = appRootPath + File.separator + "crash";
        logConfig.context = this;
        // The logger and crash handler setup below read logDir, crashDir and context back through
        // AppLogger.config, so it is assigned first.
        AppLogger.config = logConfig;
        //设置日志级别
        AppLogger.level = AppLogger.INFO;
        //设置日志记录器
        String loggerlist = "Android,File";
        // Each comma-separated name adds one logger, trimmed and matched case-insensitively, so
        // "Android,File" yields one AndroidLogger and one FileLogger; an unrecognized name adds
        // nothing.
        for (String logger : loggerlist.split(",")) {
            logger = logger.trim();
            if ("Android".equalsIgnoreCase(logger)) {
                AppLogger.loggers.add(new AndroidLogger());
            } else if ("File".equalsIgnoreCase(logger)) {
                AppLogger.loggers.add(newFileLogger(AppLogger.config.logDir));
            }
        }
        //初始化异常捕获模块
        if (CrashHandler.instance == null) {
            // Same double-checked pattern as AppEnvironment; infos gets a new map only when the
            // handler is first created.
            synchronized (CrashHandler.class) {
                if (CrashHandler.instance == null) {
                    CrashHandler handler = new CrashHandler();
                    handler.infos = new HashMap<>();
                    CrashHandler.instance = handler;
                }
            }
        }
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.crashDir = AppLogger.config.crashDir;
        crashHandler.filePrefix = "crash-";
        crashHandler.datePattern = "yyyy-MM-dd-HH-mm-ss";
        crashHandler.maxFileCount = 30;
        crashHandler.context = AppLogger.config.context;
        // Built from datePattern after it is assigned, so this line must stay below the
        // datePattern assignment.
        crashHandler.dateFormat = new SimpleDateFormat(crashHandler.datePattern, Locale.CHINA);
        // The previous default handler is saved in crashHandler.defaultHandler before this handler
        // replaces it.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
    /**
     * Gives the logger its own queue and starts a dedicated FileLogThread for it, so each call
     * starts another thread. Files use the prefix mscan- and a day-level date format, and
     * maxFileCount is set to 50.
     */
    public static FileLogger newFileLogger(String logPath) {
        FileLogger fileLogger = new FileLogger();
        fileLogger.queue = new LinkedBlockingQueue<>();
        fileLogger.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fileLogger.logDir = logPath;
        fileLogger.filePrefix = "mscan-";
        fileLogger.maxFileCount = 50;
        (new FileLogThread(fileLogger)).start();
        return fileLogger;
    }
    /**
     * 初始化网络相关
     */
    private void networkInit() {
        // 初始化网络
        HttpClient.appContext = this;
    }

    /**
     * 初始化各manager
     */
    private void managerInit() {

        // 初始化AppSettings，读取配置信息
        AppSettings settings = AppSettings.instance;
        // MMKV must be initialized before defaultMMKV is called. settings.mmkv must also be set
        // before the next line, because DeviceCodeMapManager's constructor reads the offline data
        // through AppSettings.instance.mmkv.
        MMKV.initialize(this);
        settings.mmkv = MMKV.defaultMMKV();
        // The first call creates the singleton, which loads the persisted offline records, and
        // starts its upload thread.
        DeviceCodeMapManager.getInstance().startUploadOfflineData();

        // 注册各扫码枪的广播接收器
        (f_2.zebraFilter = new IntentFilter()).addAction("com.barcode.sendBroadcast.zebra");
        // Filters and receivers are stored in static fields of f_2 rather than in locals, and the
        // registration below reads them back from there.
        f_2.zebraReceiver = new ZebraScanCodeBroadReceiver();
        (f_2.cilicoFilter = new IntentFilter()).addAction("com.barcode.sendBroadcast");
        f_2.cilicoReceiver = new CilicoScanCodeBroadReceiver();
        (f_2.honeywellFilter = new IntentFilter()).addAction("com.honeywell.ezservice.uniqueaction");
        f_2.honeywellReceiver = new HoneywellScanCodeBroadReceiver();
        // On API 33 (TIRAMISU) and above, registration goes through
        // ContextHelper.registerReceiverCompat; older versions call registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextHelper.registerReceiverCompat(this, f_2.zebraReceiver, f_2.zebraFilter);
            ContextHelper.registerReceiverCompat(this, f_2.cilicoReceiver, f_2.cilicoFilter);
            ContextHelper.registerReceiverCompat(this, f_2.honeywellReceiver, f_2.honeywellFilter);
        } else {
            registerReceiver(f_2.zebraReceiver, f_2.zebraFilter);
            registerReceiver(f_2.cilicoReceiver, f_2.cilicoFilter);
            registerReceiver(f_2.honeywellReceiver, f_2.honeywellFilter);
        }
        // One receiver per config, each with its own filter on config.action; an empty configs
        // list registers no extra receivers.
        for (ScanCodeConfig config : ScanCodeConfigs.configs) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(config.action);
            CommonScanCodeBroadReceiver receiver = new CommonScanCodeBroadReceiver();
            receiver.scanConfig = config;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextHelper.registerReceiverCompat(this, receiver, filter);
            } else {
                registerReceiver(receiver, filter);
            }
        }

        // 通过DataWedge为本应用创建Zebra扫码配置
        f_2.appContext = this;
        // Builds the DataWedge SET_CONFIG payload: a profile named ScanCodeProfile, created if it
        // does not exist, with intent output enabled and intent_action equal to the action
        // zebraFilter listens for, so scans from that profile reach zebraReceiver.
        Bundle profileConfig = new Bundle();
        Bundle pluginConfig = new Bundle();
        Bundle paramList = new Bundle();
        paramList.putString("intent_output_enabled", "true");
        paramList.putString("intent_action", "com.barcode.sendBroadcast.zebra");
        paramList.putInt("intent_delivery", 2);
        pluginConfig.putString("PLUGIN_NAME", "INTENT");
        pluginConfig.putString("RESET_CONFIG", "false");
        pluginConfig.putBundle("PARAM_LIST", paramList);
        profileConfig.putBundle("PLUGIN_CONFIG", pluginConfig);
        profileConfig.putString("PROFILE_NAME", "ScanCodeProfile");
        profileConfig.putString("PROFILE_ENABLED", "true");
        profileConfig.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");
        String packageName = f_2.appContext.getApplicationContext().getPackageName();
        Bundle[] appList = new Bundle[1];
        Bundle appConfig = new Bundle();
        appList[0] = appConfig;
        appConfig.putString("PACKAGE_NAME", packageName);
        // The single app entry binds the profile to this package, and "*" covers every activity.
        appConfig.putStringArray("ACTIVITY_LIST", new String[]{"*"});
        profileConfig.putParcelableArray("APP_LIST", appList);
        Intent intent = new Intent();
        intent.setAction("com.symbol.datawedge.api.ACTION");
        intent.putExtra("com.symbol.datawedge.api.SET_CONFIG", profileConfig);
        intent.putExtra("SEND_RESULT", "LAST_RESULT");
        intent.putExtra("COMMAND_IDENTIFIER", "INTENT_API");
        // Sent once on each process start; SEND_RESULT and COMMAND_IDENTIFIER ask DataWedge to
        // report the outcome tagged INTENT_API.
        f_2.appContext.sendBroadcast(intent);
        f_2.registerCustomReceiver();
    }



}
