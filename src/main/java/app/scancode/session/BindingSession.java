/*
 * Holds the state of one scan-and-bind pass in public fields on a single shared instance. Click
 * handlers, HTTP callbacks and this class all read and write it. Setters and addDeviceInfo post a
 * PatientInfoChangedEvent after changing a field; code that writes a field directly must post its
 * own event. Network steps build a URL from AppSettings.getServerUrl and send it through
 * HttpClient. The reply comes back on the main thread to a JsonCallback, which writes into this
 * instance. With no server configured, the request is skipped and only logged.
 */
package app.scancode.session;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.manager.event.RequestType;
import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.BedInfo;
import com.wellania.scancode.model.BedInfoBindModel;
import com.wellania.scancode.model.CommonMessage;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.DrugInfo;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;
import com.wellania.scancode.model.GravityInfusionCfg;
import com.wellania.scancode.model.GravityInfusionOptions;
import com.wellania.scancode.model.PatientInfo;
import com.wellania.scancode.model.PrescriptionInfo;
import com.wellania.scancode.model.ProtocalConstants;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.scancode.event.PatientInfoChangedEvent;
import app.scancode.http.HttpClient;
import app.scancode.json.JsonCodec;
import app.scancode.net.JsonCallback;
import app.scancode.settings.AppSettings;
import app.scancode.util.ToastUtil;
import logging.AppLogger;

/**
 * The one binding session of the main scan screen: the scanned patient or bed, devices and
 * prescription, and the gravity infusion configuration. Changes are announced as
 * PatientInfoChangedEvent on the default EventBus.
 */
public final class BindingSession {
    private static final String TAG = "BindingSession";

    /**
     * Created when the class loads. Fields have no synchronization; the callbacks shown here run
     * on the main thread because HttpClient delivers them there.
     */
    public static final BindingSession instance = new BindingSession();

    public BedInfo bedInfo;
    public PatientInfo patientInfo;
    public PrescriptionInfo prescriptionInfo;
    /** The code the patient step ended with; while set, the next scan moves on to the device step. */
    public String pendingInfo;
    public Object pendingData;
    public boolean scanEnabled = true;
    /** Set by a scanned bed card, so that bed may be edited by hand. */
    public boolean waitingForBed;
    public String lastScanCode;
    public boolean patientFound;
    public boolean restrictBedEdit;
    /** Nothing records a patient for a bed, so a bed without devices only shows patient_id_miss. */
    public PatientInfo patientRecord;
    /**
     * Final and changed in place, so every holder of the reference sees additions and removals;
     * DeviceInfo.equals decides duplicates.
     */
    public final ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
    /** The configuration a gravity bind submits; every gravity row reads it, so it starts empty. */
    public GravityInfusionCfg gravityInfusionConfig = new GravityInfusionCfg();
    /** The copy GravityInfusionActivity edits. */
    public GravityInfusionCfg editingGravityConfig;
    /** Options fetched for the gravity device's department. */
    public GravityInfusionOptions gravityInfusionOptions;

    /** Device codes of the scanned devices, in scan order. */
    public ArrayList<String> getDeviceList() {
        // Builds a new list on each call, so callers may change it without touching
        // deviceInfoList; it is empty when no device has been scanned.
        ArrayList<String> codes = new ArrayList<>();
        for (DeviceInfo device : deviceInfoList) {
            codes.add(device.getDeviceCode());
        }
        return codes;
    }

    public void setBedInfo(BedInfo bedInfo) {
        this.bedInfo = bedInfo;
        // Posts even when the same bed is set again or the bed is cleared to null.
        post(SystemEventType.PATIENT_INFO_CHANGED);
    }

    public void setPrescription(PrescriptionInfo prescriptionInfo) {
        this.prescriptionInfo = prescriptionInfo;
        post(SystemEventType.PRESCRIPTION_INFO_CHANGED);
    }

    /** Adds the device unless an equal one is listed, then has the device list redrawn. */
    public void addDeviceInfo(DeviceInfo deviceInfo) {
        // A rescan of an equal device is not added a second time, but the event below still posts.
        if (!deviceInfoList.contains(deviceInfo)) {
            deviceInfoList.add(deviceInfo);
        }
        post(SystemEventType.GRAVITY_CONFIG_CHANGED);
    }

    /** A gravity infusion device is among the devices (its type text is the localized label). */
    public boolean isGravityMode() {
        // Matched by exact string equality with the localized label; a device with a null type
        // never matches.
        String gravity = ScanCodeApp.instance.getResources().getString(R.string.device_type_gravity_infusion);
        for (DeviceInfo device : deviceInfoList) {
            if (gravity.equals(device.getDeviceType())) {
                return true;
            }
        }
        return false;
    }

    public boolean isActive() {
        // True once a patient or a bed is set; both null means no pass is under way.
        return patientInfo != null || bedInfo != null;
    }

    /** A bed shown without a patient is what the bind goes by, so its number is needed. */
    public boolean isBedNoRequired() {
        return patientInfo == null;
    }

    public boolean isBedEditAllowed() {
        return waitingForBed;
    }

    /**
     * Sends the bed with the scanned devices (and prescription) to the bed bind. Returns false when
     * nothing was sent: no bed, no devices, or no server set. The reply is posted as a
     * BindResultEvent of TYPE_BIND_BEDINFO.
     */
    public boolean isBedBound() {
        // Needs both a bed and at least one device; a patient alone sends nothing here.
        if (bedInfo == null || deviceInfoList.isEmpty()) {
            return false;
        }
        try {
            String url = AppSettings.instance.getServerUrl() + ProtocalConstants.BED_INFO_BIND;
            // An empty id is sent when no prescription has been scanned.
            String prescriptionId = prescriptionInfo != null ? prescriptionInfo.getId() : "";
            String json = JsonCodec.toJson(new BedInfoBindModel(bedInfo, prescriptionId, getDeviceList()));
            AppLogger.debug(TAG, "bindBedInfo:" + json);
            // Queued asynchronously: true means only that the request went out; the outcome
            // arrives later as an event.
            HttpClient.getInstance().post(url, json, new BindReplyCallback(RequestType.TYPE_BIND_BEDINFO));
            return true;
        } catch (NullException e) {
            AppLogger.error(TAG, "bindBedInfo exception", e);
            return false;
        }
    }

    /**
     * Looks the code up as a prescription. The patient step is over once this is asked, so the next
     * scan goes to the device step. A prescription of another patient than the one found is refused.
     */
    public void queryInfusionInfo(String code) {
        // Set before the request, so the step advances even if the reply fails; the callbacks
        // clear it again when no patient was found.
        pendingInfo = code;
        try {
            String url = AppSettings.instance.getServerUrl() + ProtocalConstants.PRESCRIPTION_QUERY + "?code="
                    + URLEncoder.encode(code, "utf-8");
            AppLogger.debug(TAG, "queryInfusionInfo:" + code);
            HttpClient.getInstance().get(url, new InfusionQueryCallback());
        } catch (NullException | UnsupportedEncodingException e) {
            AppLogger.error(TAG, "queryInfusionInfo exception", e);
        }
    }

    public void updateSelection(Object data) {
        pendingData = data;
    }

    public void setDrops(int drops) {
        // Ignored while no configuration is being edited.
        if (editingGravityConfig != null) {
            editingGravityConfig.setDropConst(drops);
        }
    }

    /** The prescription's drug names joined with commas, "" without a prescription. */
    public String buildDrugName() {
        String names = "";
        if (prescriptionInfo != null && prescriptionInfo.getDrugInfoArray() != null) {
            for (DrugInfo drugInfo : prescriptionInfo.getDrugInfoArray()) {
                // Example: drugs A, B and C give "A,B,C"; there is no leading comma because the
                // first name starts the string.
                names = names.isEmpty() ? drugInfo.getDrugName() : names + "," + drugInfo.getDrugName();
            }
        }
        return names;
    }

    public boolean containsAddition(GravityInfusionAdditionInfo addition) {
        // Checks both the edited configuration and its list for null; membership is decided by the
        // addition's equals.
        return editingGravityConfig != null && editingGravityConfig.getAdditonList() != null
                && editingGravityConfig.getAdditonList().contains(addition);
    }

    /**
     * Static, so the nested callback can post without holding a session reference.
     */
    private static void post(SystemEventType type) {
        EventBus.getDefault().post(new PatientInfoChangedEvent(type));
    }

    /** Reply of queryInfusionInfo. */
    static final class InfusionQueryCallback extends JsonCallback {
        InfusionQueryCallback() {
            super(ScanCodeApp.instance);
        }

        @Override
        public void onSuccess(String result) {
            // Reads the singleton because the nested class is static and has no outer instance.
            BindingSession session = instance;
            PrescriptionInfo prescription = JSON.parseObject(result, PrescriptionInfo.class);
            PatientInfo patient = session.patientInfo;
            // The match check applies only when a patient was found; otherwise any prescription is
            // set. A mismatch posts PRESCRIPTION_NOT_MATCH and leaves the current prescription
            // unchanged.
            if (session.patientFound && patient != null && !patient.getPatientId().equals(prescription.getPatientId())) {
                post(SystemEventType.PRESCRIPTION_NOT_MATCH);
            } else {
                session.setPrescription(prescription);
            }
        }

        /** A found patient without a prescription is normal; a code that is neither starts over. */
        @Override
        public void onBadRequest(CommonMessage msg) {
            AppLogger.warn(TAG, "queryInfusionInfo onBadRequest, message:" + msg);
            // When a patient was found, pendingInfo stays set, so the next scan still moves on to
            // the device step.
            if (!instance.patientFound) {
                instance.pendingInfo = null;
                // A five-second toast through the application context, so no activity is needed.
                ToastUtil.show(ScanCodeApp.instance, R.string.query_patient_info_failure, 5000);
            }
        }

        @Override
        public void onTimeout(String result) {
            AppLogger.warn(TAG, "queryInfusionInfo onTimeout");
            if (!instance.patientFound) {
                // The same reset as onBadRequest, with a timeout message instead.
                instance.pendingInfo = null;
                ToastUtil.show(ScanCodeApp.instance, R.string.query_patient_info_timeout, 5000);
            }
        }
    }
}
