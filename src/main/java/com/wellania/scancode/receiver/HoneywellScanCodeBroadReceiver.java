/*
 * Receives a scanner broadcast, reads the barcode from the data string extra and posts it as a
 * ScanCodeEvent on the default EventBus before logging it.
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
 * Honeywell的广播
 * </pre>
 */
public class HoneywellScanCodeBroadReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String barCode = intent.getStringExtra("data");
            // A missing extra still posts an event, carrying a null barcode.
            EventBus.getDefault().post(new ScanCodeEvent(barCode));
            AppLogger.info("HoneywellScanCodeBroadReceiver", barCode);
        }
    }
}
