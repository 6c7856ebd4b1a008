/*
 * Receives a scanner broadcast, reads the barcode from the DataWedge data string extra and posts
 * it as a ScanCodeEvent on the default EventBus, then logs it.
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
 * Zebra
 * </pre>
 */
public class ZebraScanCodeBroadReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String barCode = intent.getStringExtra("com.symbol.datawedge.data_string");
            // A missing extra still posts an event, carrying a null barcode.
            EventBus.getDefault().post(new ScanCodeEvent(barCode));
            AppLogger.info("ZebraScanCodeBroadReceiver", barCode);
        }
    }
}
