/*
 * Handles JSON replies to three requests from the main scan screen, chosen by type: device lookup
 * (0), prescription lookup (1) and patient-device binding (other values). A device reply is merged
 * into the shared BindingSession device list, and a new gravity infusion device removes older
 * gravity devices it passes. A gravity device then starts a department configuration query through
 * GravityConfigCallback. Any other device refreshes the patient list and the device list on the
 * activity. Binding outcomes are not shown here; each is stored in the activity's
 * patientBindResult as a BindResultEvent. Lookup errors and timeouts only show five-second toasts.
 */
package app.scancode.ui;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.ResultType;
import com.wellania.scancode.activity.ScanCodeMainActivity;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.manager.event.RequestType;
import com.wellania.scancode.model.BedInfo;
import com.wellania.scancode.model.CommonMessage;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.GravityInfusionCfg;
import com.wellania.scancode.model.PatientInfo;
import com.wellania.scancode.model.PrescriptionInfo;

import app.device.ui.ScanListAdapter;

import app.scancode.event.BindResultEvent;
import app.scancode.http.HttpClient;
import logging.AppLogger;
import app.scancode.session.BindingSession;
import app.scancode.manager.GravityConfigCallback;
import app.scancode.net.JsonCallback;
import app.scancode.settings.AppSettings;
import app.scancode.util.ToastUtil;

import okhttp3.Call;
import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public final class MainRequestCallback extends JsonCallback {
    public final ScanCodeMainActivity activity;

    /**
     * onSuccess, onBadRequest and onTimeout treat every value other than 0 and 1 as binding, while
     * onFailure records a binding result only for exactly 2.
     */
    public final int type;   // 0 queryDevice 1 queryPrescription other bindPatientDevice

    public MainRequestCallback(ScanCodeMainActivity activity, Context context, int type) {
        super(context);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        final ScanCodeMainActivity instance = activity;
        switch (type) {
            case 0:
                DeviceInfo device = JSON.parseObject(result, DeviceInfo.class);
                device.transformDeviceType(device.getDeviceType());     // 将获取到的设备类型(英文缩写)转换为多语言相应表示
                // 是否为重力输液设备
                boolean isGravityDevice = device.getDeviceType().equals(ScanCodeApp.instance.getResources().getString(R.string.device_type_gravity_infusion));
                // 非中国地区（非CN)时，不支持重力输液设备
                boolean isChinaLocale = Locale.getDefault().getCountry().equalsIgnoreCase("CN");
                // isGravityDevice holds whether the device is gravity infusion. Such a device
                // outside CN shows a message and returns before the device list or session is
                // touched.
                if (!(isChinaLocale || !isGravityDevice)) {
                    android.support.v4.media.session.f_2.showToast(instance, R.string.bind_result_not_support_syn_patientInfo, Toast.LENGTH_LONG);
                    return;
                }

                // 设备列表追加（已存在相同设备时不重复添加）
                ArrayList<DeviceInfo> devices = BindingSession.instance.deviceInfoList;
                boolean add = true;
                // The loop stops at the first equal device, so gravity devices after it stay. For
                // example, list [G1, X, G2] with new G2 removes G1, keeps X, stops at G2 and does
                // not add, which leaves [X, G2].
                for (Iterator<DeviceInfo> iter = devices.iterator(); iter.hasNext(); ) {
                    DeviceInfo old = iter.next();
                    if (old.equals(device)) { // 已存在相同设备，不再添加
                        add = false;
                        break;
                    }
                    // 新旧设备均为重力输液设备时，删除旧设备
                    boolean needRemoveOld = old.getDeviceType().equals(
                            ScanCodeApp.instance.getResources().getString(R.string.device_type_gravity_infusion))
                            && device.getDeviceType()
                            .equals(ScanCodeApp
                                    .instance
                                    .getResources()
                                    .getString(R.string.device_type_gravity_infusion))
                            ;
                    if (needRemoveOld) {
                        // Removing through the iterator lets the list shrink during the walk
                        // without ConcurrentModificationException.
                        iter.remove();
                    }
                }
                // The device is appended only if no equal device was met before the loop ended.
                if (add) {
                    devices.add(device);
                }

                if (device.getDeviceType()
                        .equals(ScanCodeApp
                                .instance
                                .getResources()
                                .getString(R.string.device_type_gravity_infusion))) {
                    // 重力输液设备需按科室查询配置
                    if (StringUtils.isEmpty(device.getDepartment())) {  // 没有科室
                        // With no department, the device is also handed to the session's
                        // addDeviceInfo after being appended above, and no configuration is
                        // requested.
                        BindingSession.instance.addDeviceInfo(device);
                        android.support.v4.media.session.f_2.showToast(instance, R.string.gravity_depart_null, Toast.LENGTH_LONG);
                    } else {
                        // A fresh empty configuration replaces any previous one before the query's
                        // reply arrives in GravityConfigCallback(1).
                        BindingSession.instance.gravityInfusionConfig = new GravityInfusionCfg();
                        // An existing bed is kept. Only when none is set does a bed built from the
                        // device's bed, room, department and facility become the session's bed.
                        if (BindingSession.instance.bedInfo == null)
                            BindingSession.instance.setBedInfo(new BedInfo(device.getBedNo(), device.getRoomNo(), device.getDepartment(), device.getFacility()));
                        String department = device.getDepartment();
                        try {
                            if (department != null && !department.equals("")) {
                                String url = AppSettings.instance.getServerUrl() + "/api/v1/GravityInfusionOptions?department="
                                        + URLEncoder.encode(department, "utf-8");
                                AppLogger.info("ScanCodeManager", "queryGravityInfusioinConfig, url:" + url);
                                HttpClient.getInstance().get(url, new GravityConfigCallback(1));
                            } else {
                                AppLogger.warn("ScanCodeManager", "department is null or empty");
                            }
                        } catch (NullException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // 有绑定会话时
                    if (BindingSession.instance.isActive()) {
                        // 更新病人窗口
                        BindingSession session = BindingSession.instance;
                        PatientInfo patient = session.patientInfo;
                        if (patient == null) {
                            BedInfo bed = session.bedInfo;
                            if (bed != null) {
                                // When no patient is set, a patient built from the session's bed
                                // is used; with neither, the list below ends up empty.
                                patient = bed.toPatientInfo();
                            } else {
                                patient = null;
                            }
                        }
                        ScanListAdapter adapter = instance.patientInfoAdapter;
                        // Assumes the adapter's items is a LinkedList; any other list type
                        // throws ClassCastException here.
                        LinkedList list = (LinkedList) adapter.items;
                        // The patient list holds at most one entry: it is cleared, then the
                        // current patient is added if there is one.
                        list.clear();
                        if (patient != null) {
                            list.add(patient);
                        }
                        adapter.notifyDataSetChanged();

                        // 更新规则窗口
                        instance.updateViewVisibility();

                    }
                    // Runs for every non-gravity device, whether or not a session is active.
                    instance.refreshDeviceList();
                }

                return;
            case 1:
                PrescriptionInfo prescription = JSON.parseObject(result, PrescriptionInfo.class);
                // The parsed prescription replaces the session's; nothing on screen is refreshed
                // here.
                BindingSession.instance.setPrescription(prescription);
                return;
            default:
                // Success is only recorded on the activity for it to read later; no UI is touched
                // here.
                instance.patientBindResult = new BindResultEvent(RequestType.TYPE_BIND_PATIENT,
                        ResultType.RESULT_TYPE_SUCCESS);
                return;
        }
    }

    @Override
    public final void onBadRequest(CommonMessage msg) {
        switch (type) {
            case 0:
                ToastUtil.show(activity, R.string.query_device_info_failure, 5000);
                return;
            case 1:
                ToastUtil.show(activity, R.string.query_prescription_info_failure, 5000);
                return;
            default:
                this.activity.patientBindResult = new BindResultEvent(RequestType.TYPE_BIND_PATIENT,
                        msg.getCode());
                AppLogger.warn("ScanCodeMainActivity", "bindPatientDevice onBadRequest, message:" + msg.toString());
                return;
        }
    }

    @Override
    public final void onTimeout(String result) {
        switch (type) {
            case 0:
                ToastUtil.show(activity, R.string.query_device_info_timeout, 5000);
                return;
            case 1:
                ToastUtil.show(activity, R.string.query_prescription_info_timeout, 5000);
                return;
            default:
                this.activity.patientBindResult = new BindResultEvent(RequestType.TYPE_BIND_PATIENT,
                        ResultType.RESULT_TYPE_TIMEOUT);
                AppLogger.warn("ScanCodeMainActivity", "bindPatientDevice onTimeOutRequest");
                return;
        }
    }

    @Override
    public void onFailure(Call request, IOException ioe) {
        // The base class handles the failure first; only then does type 2 add a failed binding
        // result.
        super.onFailure(request, ioe);
        switch (type) {
            case 2:
                this.activity.patientBindResult = new BindResultEvent(RequestType.TYPE_BIND_PATIENT,
                        ResultType.RESULT_TYPE_FAILED);
                AppLogger.warn("ScanCodeMainActivity", "bindPatientDevice onUIFailure");
                break;
            default:
        }
    }
}
