/*
 * Turns every outcome of a bind request into exactly one BindResultEvent, carrying the request
 * type given at construction. Success and timeout map to result types. A rejection carries the
 * server's code. A network failure keeps JsonCallback's log and toast, then posts
 * RESULT_TYPE_FAILED.
 */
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
 * Reply of a bind request, posted as a BindResultEvent of its request type for
 * ScanCodeMainActivity's bind dialog.
 */
public class BindReplyCallback extends JsonCallback {
    public final RequestType requestType;

    public BindReplyCallback(RequestType requestType) {
        super(ScanCodeApp.instance);
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(String result) {
        EventBus.getDefault().post(new BindResultEvent(requestType, ResultType.RESULT_TYPE_SUCCESS));
    }

    @Override
    public void onBadRequest(CommonMessage msg) {
        AppLogger.warn("ScanCodeManager", requestType + " onBadRequest, message:" + msg);
        // A reply that was not a CommonMessage arrives here as JsonCallback's fallback message, so
        // its code is whatever that fallback leaves.
        EventBus.getDefault().post(new BindResultEvent(requestType, msg.getCode()));
    }

    @Override
    public void onTimeout(String result) {
        EventBus.getDefault().post(new BindResultEvent(requestType, ResultType.RESULT_TYPE_TIMEOUT));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // super runs first to keep the log and toast; posting afterwards means a dropped
        // connection still yields an event for this request type.
        super.onFailure(call, e);
        EventBus.getDefault().post(new BindResultEvent(requestType, ResultType.RESULT_TYPE_FAILED));
    }
}
