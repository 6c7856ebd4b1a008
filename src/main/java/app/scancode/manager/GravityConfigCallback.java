/*
 * Handles the reply to the gravity infusion options request on the main thread. Success replaces
 * the session's options and announces them. A rejected or timed-out request only logs and posts
 * GRAVITY_CONFIG_CHANGED, so listeners still redraw. Network failures fall to
 * JsonCallback.onFailure, which logs, shows a toast and posts no event.
 */
package app.scancode.manager;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.CommonMessage;
import com.wellania.scancode.model.GravityInfusionOptions;

import org.greenrobot.eventbus.EventBus;

import app.scancode.event.PatientInfoChangedEvent;
import app.scancode.net.JsonCallback;
import app.scancode.session.BindingSession;
import logging.AppLogger;

/**
 * Reply of the gravity infusion options query for a device's department: stored in the session as
 * gravityInfusionOptions and announced as GRAVITY_INFUSION_OPTIONS_RECV.
 */
public final class GravityConfigCallback extends JsonCallback {
    public final int type;

    public GravityConfigCallback(int type) {
        // Bound to the application instance, so the failure toast does not depend on an activity
        // still being open.
        super(ScanCodeApp.instance);
        this.type = type;
    }

    @Override
    public void onSuccess(String result) {
        // Replaces any options stored by an earlier query.
        BindingSession.instance.gravityInfusionOptions = JSON.parseObject(result, GravityInfusionOptions.class);
        EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_INFUSION_OPTIONS_RECV));
    }

    /** Without options the gravity device is still listed. */
    @Override
    public void onBadRequest(CommonMessage msg) {
        AppLogger.warn("ScanCodeManager", "queryGravityInfusioinConfig onBadRequest, message:" + msg);
        EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
    }

    @Override
    public void onTimeout(String result) {
        AppLogger.warn("ScanCodeManager", "queryGravityInfusioinConfig onTimeout");
        EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
    }
}
