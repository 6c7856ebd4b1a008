/*
 * Receives a scanner broadcast and tries each extra name from scanConfig in order. It posts the
 * first non-empty value as a ScanCodeEvent on the default EventBus.
 */
package com.wellania.scancode.receiver;

import org.apache.commons.lang3.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import scanner.ScanCodeConfig;

import logging.AppLogger;

import org.greenrobot.eventbus.EventBus;

import event.ScanCodeEvent;

/**
 * 对于使用configs通知数据的情况
 */
public class CommonScanCodeBroadReceiver extends BroadcastReceiver {
    /**
     * Must be assigned before a broadcast arrives, since onReceive dereferences it without a null
     * check.
     */
    public ScanCodeConfig scanConfig;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String barCode = "";
            for (String e : scanConfig.extraNames) {
                barCode = intent.getStringExtra(e);
                if (StringUtils.isNotEmpty(barCode)) {
                    EventBus.getDefault().post(new ScanCodeEvent(barCode));
                    break;
                }
            }
            // Logs the last value read, which is null or empty when no extra matched.
            AppLogger.info(scanConfig.tag, barCode);
        }
    }
}
