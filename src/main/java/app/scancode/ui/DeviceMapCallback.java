/*
 * Handles the HTTP outcomes of three requests, chosen by mode. Mode 0 submits a device-code
 * mapping from DeviceCodeMapActivity, mode 1 submits a mapping from SNEntryActivity, and any other
 * mode is a patient lookup from ScanCodeMainActivity. Each branch casts the activity field to its
 * screen, so the mode must agree with the activity passed in. requestData holds the submitted
 * DeviceMapModel for modes 0 and 1, and the queried string for the lookup. A successful lookup
 * stores the patient in BindingSession, posts a change event and starts the infusion query.
 */
package app.scancode.ui;

import android.content.Context;
import android.content.Intent;

import app.scancode.util.ToastUtil;
import logging.AppLogger;
import org.greenrobot.eventbus.EventBus;
import app.scancode.net.JsonCallback;
import app.scancode.session.BindingSession;
import app.scancode.event.PatientInfoChangedEvent;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.DeviceCodeMapActivity;
import com.wellania.scancode.activity.SNEntryActivity;
import com.wellania.scancode.activity.ScanCodeMainActivity;
import com.wellania.scancode.activity.base.BaseScanCodeActivity;
import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.CommonMessage;
import com.wellania.scancode.model.DeviceCodeMapManager;
import com.wellania.scancode.model.DeviceMapModel;
import com.wellania.scancode.model.PatientInfo;
import okhttp3.Call;

import java.io.IOException;

public final class DeviceMapCallback extends JsonCallback {
    public final int mode;
    public final BaseScanCodeActivity activity;
    public final Object requestData;

    public DeviceMapCallback(BaseScanCodeActivity baseScanCodeActivity, Context context, Object requestData, int mode) {
        super(context);
        this.mode = mode;
        this.activity = baseScanCodeActivity;
        this.requestData = requestData;
    }

    @Override
    public void onFailure(Call request, IOException iOException) {
        switch (this.mode) {
            case 0:
                super.onFailure(request, iOException);
                // In both mapping modes, a failed request's DeviceMapModel is added to
                // DeviceCodeMapManager's offline data after the base handler runs. A lookup
                // failure only goes to the base handler.
                DeviceCodeMapManager.getInstance().addOfflineData((DeviceMapModel) this.requestData);
                return;
            case 1:
                super.onFailure(request, iOException);
                DeviceCodeMapManager.getInstance().addOfflineData((DeviceMapModel) this.requestData);
                return;
            default:
                super.onFailure(request, iOException);
                return;
        }
    }

    @Override
    public final void onBadRequest(CommonMessage commonMessage) {
        switch (this.mode) {
            case 0:
                AppLogger.error("DeviceCodeMapActivity", "map failure: " + commonMessage.getMessage());
                // Mode 0 rejections show the no-such-SN message with a 2000 duration. Mode 1 shows
                // the generic failure message.
                ToastUtil.show((DeviceCodeMapActivity) this.activity, R.string.request_failure_no_such_sn, 2000);
                return;
            case 1:
                AppLogger.error("SNEntryActivity", "map failure: " + commonMessage.getMessage());
                ToastUtil.show((SNEntryActivity) this.activity, R.string.request_failure, 2000);
                return;
            default:
                // A lookup rejected with code 3 is not shown as an error. The session instead
                // queries infusion info with the requested string and clears patientFound. Any
                // other code shows the failure message with a 5000 duration.
                if (commonMessage.getCode() == 3) {
                    BindingSession bindingSession = BindingSession.instance;
                    bindingSession.queryInfusionInfo((String) this.requestData);
                    bindingSession.patientFound = false;
                } else {
                    ToastUtil.show((ScanCodeMainActivity) this.activity, R.string.query_patient_info_failure, 5000);
                }
                return;
        }
    }

    @Override
    public final void onSuccess(String result) {
        boolean isSuccess;
        BindingSession bindingSession;
        Object obj = this.requestData;
        BaseScanCodeActivity baseScanCodeActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Only code 1 counts as success. Any other code takes the failure branch.
                switch (JSON.parseObject(result, CommonMessage.class).getCode()) {
                    case 1:
                        isSuccess = true;
                        break;
                    default:
                        isSuccess = false;
                        break;
                }
                DeviceCodeMapActivity deviceCodeMapActivity = (DeviceCodeMapActivity) baseScanCodeActivity;
                if (isSuccess) {
                    ToastUtil.show(deviceCodeMapActivity, R.string.request_success, 2000);
                    // When clearOnSubmitSuccess is set, both inputs are emptied in place and the
                    // three buttons are disabled. Otherwise a fresh DeviceCodeMapActivity is
                    // started with PAGE_SUBMIT_SUCCESS_CLEAR set to true, and the current one
                    // finishes.
                    if (deviceCodeMapActivity.clearOnSubmitSuccess) {
                        deviceCodeMapActivity.snCodeInput.setText("");
                        deviceCodeMapActivity.deviceCodeInput.setText("");
                        deviceCodeMapActivity.clearDeviceCodeButton.setEnabled(false);
                        deviceCodeMapActivity.clearButton.setEnabled(false);
                        deviceCodeMapActivity.submitButton.setEnabled(false);
                    } else {
                        Intent intent = new Intent(deviceCodeMapActivity, DeviceCodeMapActivity.class);
                        intent.putExtra("PAGE_SUBMIT_SUCCESS_CLEAR", true);
                        deviceCodeMapActivity.startActivity(intent);
                        deviceCodeMapActivity.finish();
                    }
                } else {
                    // The submitted model is logged through its toString, so a failure can be
                    // matched to the data that was sent.
                    AppLogger.error("DeviceCodeMapActivity", "map failure: " + ((DeviceMapModel) obj).toString());
                    ToastUtil.show(deviceCodeMapActivity, R.string.request_failure, 2000);
                }
                return;
            case 1:
                switch (JSON.parseObject(result, CommonMessage.class).getCode()) {
                    case 1:
                        isSuccess = true;
                        break;
                    default:
                        isSuccess = false;
                        break;
                }
                SNEntryActivity sNEntryActivity = (SNEntryActivity) baseScanCodeActivity;
                if (isSuccess) {
                    ToastUtil.show(sNEntryActivity, R.string.request_success, 2000);
                    // After a successful mapping, mode 1 closes the SN entry screen.
                    sNEntryActivity.finish();
                } else {
                    AppLogger.error("SNEntryActivity", "map failure: " + ((DeviceMapModel) obj).toString());
                    ToastUtil.show(sNEntryActivity, R.string.request_failure, 2000);
                }
                return;
            default:
                // On lookup success the whole response body is parsed as one PatientInfo.
                PatientInfo patientInfo = JSON.parseObject(result, PatientInfo.class);
                bindingSession = BindingSession.instance;
                bindingSession.patientInfo = patientInfo;
                // The event is posted after patientInfo is assigned, so subscribers that read the
                // session see the new patient.
                EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.PATIENT_INFO_CHANGED));
                bindingSession.updateSelection(null);
                bindingSession.patientFound = true;
                // The infusion query uses the patient id from the response, not the string in
                // requestData.
                bindingSession.queryInfusionInfo(patientInfo.getPatientId());
                return;
        }
    }

    @Override
    public final void onTimeout(String result) {
        switch (this.mode) {
            case 0:
                AppLogger.error("DeviceCodeMapActivity", "map failure: " + result);
                ToastUtil.show((DeviceCodeMapActivity) this.activity, R.string.request_timeout, 2000);
                return;
            case 1:
                AppLogger.error("SNEntryActivity", "map failure: " + result);
                ToastUtil.show((SNEntryActivity) this.activity, R.string.request_timeout, 2000);
                return;
            default:
                // A lookup timeout only shows a message with a 5000 duration. Nothing is logged,
                // and the session is not changed.
                ToastUtil.show((ScanCodeMainActivity) this.activity, R.string.query_patient_info_timeout, 5000);
                return;
        }
    }
}
