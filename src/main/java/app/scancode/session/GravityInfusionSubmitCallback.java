package app.scancode.session;

import com.wellania.scancode.activity.ResultType;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.manager.event.RequestType;
import com.wellania.scancode.model.CommonMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import app.scancode.event.BindResultEvent;
import app.scancode.net.JsonCallback;
import logging.AppLogger;
import okhttp3.Call;

/**
 * Reply of the gravity infusion config submit, posted as a BindResultEvent of
 * TYPE_GRAVITY_INFUSION_SUBMIT for ScanCodeMainActivity's bind dialog.
 */
public final class GravityInfusionSubmitCallback extends JsonCallback {
    public final int type;

    public GravityInfusionSubmitCallback(int type) {
        super(ScanCodeApp.instance);
        this.type = type;
    }

    @Override
    public void onSuccess(String result) {
        EventBus.getDefault().post(new BindResultEvent(RequestType.TYPE_GRAVITY_INFUSION_SUBMIT, ResultType.RESULT_TYPE_SUCCESS));
    }

    @Override
    public void onBadRequest(CommonMessage msg) {
        AppLogger.warn("ScanCodeManager", "gravityInfusionInfoSubmit onBadRequest, message:" + msg);
        EventBus.getDefault().post(new BindResultEvent(RequestType.TYPE_GRAVITY_INFUSION_SUBMIT, msg.getCode()));
    }

    @Override
    public void onTimeout(String result) {
        EventBus.getDefault().post(new BindResultEvent(RequestType.TYPE_GRAVITY_INFUSION_SUBMIT, ResultType.RESULT_TYPE_TIMEOUT));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        super.onFailure(call, e);
        EventBus.getDefault().post(new BindResultEvent(RequestType.TYPE_GRAVITY_INFUSION_SUBMIT, ResultType.RESULT_TYPE_FAILED));
    }
}
