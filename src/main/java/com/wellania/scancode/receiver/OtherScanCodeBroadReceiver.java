/*
 * Receives a scanner broadcast, reads the barcode from the extra named by extraName and posts it
 * as a ScanCodeEvent on the default EventBus before logging it.
 */
package com.wellania.scancode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

import event.ScanCodeEvent;

/**
 * <pre>
 * 注册BroadCast系统全局广播
 * 对于使用简单字符串string extra name的情况
 * </pre>
 */
public class OtherScanCodeBroadReceiver extends BroadcastReceiver {
    /**
     * Read on every broadcast as the key of the barcode extra, and it has no default value.
     */
    public String extraName;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String barCode = intent.getStringExtra(extraName);
            EventBus.getDefault().post(new ScanCodeEvent(barCode));
            AppLogger.info("OtherScanCodeBroadReceiver", barCode);
        }
    }
}
