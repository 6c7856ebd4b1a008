/*
 * Receives a scanner broadcast, reads the barcode from the BARCODE string extra and posts it as a
 * ScanCodeEvent on the default EventBus, then logs it.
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
 * Cilico
 * </pre>
 */
public class CilicoScanCodeBroadReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String barCode = intent.getStringExtra("BARCODE");
            // A missing extra still posts an event, carrying a null barcode.
            EventBus.getDefault().post(new ScanCodeEvent(barCode));
            AppLogger.info("CilicoScanCodeBroadReceiver", barCode);
        }
    }
}
