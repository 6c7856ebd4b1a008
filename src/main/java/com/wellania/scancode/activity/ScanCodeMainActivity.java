/*
 * Runs the scan-and-bind screen: each scanned code is classified and sent to the server as a
 * device, patient, prescription or bed lookup, and the replies land in the shared BindingSession
 * singleton. Session changes arrive as PatientInfoChangedEvent and are copied into three list
 * adapters, after which updateViewVisibility decides which sections show and whether binding is
 * allowed. Pressing bind opens a progress dialog and, through bindPatientDevice, posts the
 * collected patient, device and prescription ids. Bind and bed-info results come back as
 * BindResultEvent, and handleBindResult turns them into the dialog's final state. A successful
 * bind wipes the session through resetState.
 */
package com.wellania.scancode.activity;

import org.apache.commons.lang3.StringUtils;

import app.scancode.decode.CodeRecognizer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scancode.util.ToastUtil;
import app.scancode.json.JsonCodec;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseScanCodeActivity;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.manager.event.RequestType;
import com.wellania.scancode.activity.ResultType;
import com.wellania.scancode.model.BedInfo;
import com.wellania.scancode.model.BindResultType;
import com.wellania.scancode.model.GravityInfusionOptions;
import com.wellania.scancode.model.PatientBindModel;
import com.wellania.scancode.model.PatientInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import app.scancode.task.BindResultCheckRunnable;
import app.scancode.task.DismissDialogRunnable;

import app.scancode.http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

import logging.AppLogger;

import app.scancode.ui.DeviceMapCallback;
import app.scancode.ui.DialogClickListener;
import app.scancode.ui.MainRequestCallback;
import app.scancode.ui.MainScreenClickListener;
import app.scancode.ui.SubmitResultDialog;

import org.greenrobot.eventbus.Subscribe;

import app.device.ui.InfusionListAdapter;
import app.device.ui.ScanListAdapter;
import app.device.ui.ScanResultListener;

import app.scancode.settings.AppSettings;

import app.scancode.session.BindingSession;

import app.scancode.event.BindResultEvent;
import app.scancode.event.PatientInfoChangedEvent;

import event.ScanCodeEvent;

/**
 * Registers itself as the listener on all three adapters, so item actions in the lists call back
 * into this activity.
 */
public class ScanCodeMainActivity extends BaseScanCodeActivity implements ScanResultListener {
    /**
     * Main-thread handler that runs the delayed bind-result check started in showBindDialog.
     */
    public final Handler handler = new Handler();
    /**
     * Latest bed-info bind result from the event bus; showBindDialog clears it so only results
     * arriving after a new submit are held.
     */
    public BindResultEvent bedInfoResult = null;
    public BindResultEvent gravitySubmitResult = null;
    /**
     * Set to a failed result when the bind request cannot be sent; cleared together with the other
     * two results in showBindDialog.
     */
    public BindResultEvent patientBindResult = null;
    public LinearLayout scanKeyHintLayout;
    public ScrollView infoScrollView;

    public LinearLayout patientInfoLayout;
    public RecyclerView patientInfoRecycler;
    public LinearLayout deviceInfoLayout;
    public RecyclerView deviceCodeRecycler;
    public LinearLayout prescriptionInfoLayout;
    public RecyclerView prescriptionCodeRecycler;
    public Button clearButton;
    public Button bindButton;
    public ImageButton setupButton;

    public ScanListAdapter patientInfoAdapter;
    public ScanListAdapter deviceInfoAdapter;
    public InfusionListAdapter prescriptionInfoAdapter;

    public static final int DEFAULT_CODE = 0;
    /**
     * Progress dialog built in showBindDialog; handleBindResult uses it and expects it to be
     * non-null, so results may only be handled after a dialog has been shown.
     */
    public SubmitResultDialog bindDialog;

    private static final String TAG = "ScanCodeMainActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_manage);
        // 扫码提示
        scanKeyHintLayout = findViewById(R.id.ll_scan_key_hint);

        // 患者信息
        patientInfoLayout = findViewById(R.id.ll_patient_info);
        // 医疗器械条码
        deviceInfoLayout = findViewById(R.id.ll_device_info);
        prescriptionInfoLayout = findViewById(R.id.ll_prescription_info);   // 处方
        // 滚动场景
        infoScrollView = findViewById(R.id.scrollview_info);

        // 操作按钮
        clearButton = findViewById(R.id.btn_clear);
        bindButton = findViewById(R.id.btn_bind);
        setupButton = findViewById(R.id.btn_setup);

        // The patient list holds at most one item, either the patient or a patient view of the
        // scanned bed, as filled in onReceviceSystemEvent.
        patientInfoRecycler = findViewById(R.id.patientinfo_recycler);
        patientInfoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        patientInfoAdapter = new ScanListAdapter(1);
        patientInfoAdapter.listener = null;
        // Items must stay a LinkedList because onReceviceSystemEvent and refreshDeviceList cast
        // them to LinkedList before refilling.
        patientInfoAdapter.items = new LinkedList<>();
        patientInfoAdapter.context = this;
        patientInfoAdapter.listener = this;
        patientInfoRecycler.setAdapter(patientInfoAdapter);

        deviceCodeRecycler = findViewById(R.id.deviceCode_recycler);
        deviceCodeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        deviceInfoAdapter = new ScanListAdapter(0);
        deviceInfoAdapter.listener = null;
        deviceInfoAdapter.items = new LinkedList<>();
        deviceInfoAdapter.context = this;
        deviceInfoAdapter.listener = this;
        deviceCodeRecycler.setAdapter(deviceInfoAdapter);


        // The prescription hint only appears when a fallback format is configured, matching the
        // scan handler, which only runs the prescription step when fallbackFormat is non-null.
        TextView scanHintView = findViewById(R.id.tv_scan_hint);
        if (CodeRecognizer.instance.fallbackFormat != null) {
            scanHintView.setText(R.string.scan_hint);
        } else {
            scanHintView.setText(R.string.scan_hint_without_prescription);
        }

        prescriptionCodeRecycler = findViewById(R.id.prescriptionCode_recycler);
        prescriptionCodeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        prescriptionInfoAdapter = new InfusionListAdapter(0);
        prescriptionInfoAdapter.listener = null;
        prescriptionInfoAdapter.selectedItem = new LinkedList<>();
        prescriptionInfoAdapter.listener = this;
        prescriptionCodeRecycler.setAdapter(prescriptionInfoAdapter);

        // Must come after all three adapters are built because it clears them; it also wipes the
        // process-wide BindingSession, so a newly created screen never shows data from an earlier
        // visit.
        resetState();

        // The integer picks the action: 0 for bind, 1 for clear, 2 for setup.
        bindButton.setOnClickListener(new MainScreenClickListener(this, 0));
        clearButton.setOnClickListener(new MainScreenClickListener(this, 1));
        setupButton.setOnClickListener(new MainScreenClickListener(this, 2));
    }

    /**
     * Empties the on-screen lists and every session field, turns scanning back on and recomputes
     * visibility, leaving the screen as it is at startup; called after a successful bind and at
     * creation.
     */
    public final void resetState() {
        patientInfoAdapter.items.clear();
        patientInfoAdapter.notifyDataSetChanged();

        deviceInfoAdapter.items.clear();
        deviceInfoAdapter.notifyDataSetChanged();

        prescriptionInfoAdapter.setPrescription(null);

        // The session is a shared singleton, so clearing it here also affects any other code
        // reading it.
        BindingSession bindingSession = BindingSession.instance;
        bindingSession.bedInfo = null;
        bindingSession.patientInfo = null;
        bindingSession.deviceInfoList.clear();
        bindingSession.prescriptionInfo = null;
        bindingSession.pendingData = null;
        bindingSession.gravityInfusionOptions = null;

        bindingSession.pendingInfo = null;
        bindingSession.scanEnabled = true;
        bindingSession.waitingForBed = false;
        bindingSession.lastScanCode = null;
        // With everything cleared, this shows the scan hint and disables the bind button.
        updateViewVisibility();
    }

    // 发送绑定数据
    public final boolean bindPatientDevice() {
        // Returns true only when the request was handed to the HTTP client; the bind outcome
        // itself arrives later through MainRequestCallback with type 2.
        try {
            BindingSession bindingSession = BindingSession.instance;

            // A missing patient or prescription becomes an empty string and is sent as such, so a
            // bed-only bind with devices still goes through.
            String patientId = bindingSession.patientInfo != null ? bindingSession.patientInfo.getPatientId() : "";
            ArrayList deviceInfoList = bindingSession.getDeviceList();
            String prescriptionId = bindingSession.prescriptionInfo != null ? bindingSession.prescriptionInfo.getId() : "";

            // Rejects a submit only when both the patient id is empty and no device is collected;
            // one device with no patient is allowed.
            if (patientId.equals("") && deviceInfoList.size() == 0) {
                AppLogger.error(TAG, "patientInfo and deviceInfo are both null");
                return false;
            }
            String url = AppSettings.instance.getServerUrl().concat("/api/v1/patientBind");
            String params = JsonCodec.toJson(new PatientBindModel(patientId, deviceInfoList, prescriptionId));
            AppLogger.debug(TAG, "bindPatientDevice:" + params);
            HttpClient.getInstance().post(url, params, new MainRequestCallback(this, this, 2));

            return true;
        } catch (NullException e) {
            e.printStackTrace();
            // Records a failed result and re-enables the bind button, which showBindDialog
            // disabled, so the user can retry.
            patientBindResult = new BindResultEvent(RequestType.TYPE_BIND_PATIENT, ResultType.RESULT_TYPE_FAILED);
            bindButton.setEnabled(true);
            AppLogger.error(TAG, "bindPatientDevice exception");
            return false;
        }
    }

    /**
     * Keeps only bed-info and gravity-submit results; every other request type is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceviceDataEvent(final BindResultEvent event) {
        // 处理数据
        if (event.requestType == RequestType.TYPE_BIND_BEDINFO) {
            bedInfoResult = event;
        } else if (event.requestType == RequestType.TYPE_GRAVITY_INFUSION_SUBMIT) {
            gravitySubmitResult = event;
        }
    }

    /**
     * Classifies each scan in a fixed order: UDI barcode, then device QR ("MRD#"), then bed code
     * ("MRL#"), then the recognizer's conflict mode, and last the step-by-step patient, device and
     * prescription flow; the first match handles the scan and returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceviceScanCodeEvent(ScanCodeEvent event) {
        // Scans arriving while the screen is not in the foreground are dropped rather than queued.
        if (!isResumed) {
            return;
        }

        String code = event.code;

        // Null and empty codes both end here with a toast, so later null checks on code are never
        // false.
        if (StringUtils.isEmpty(code)) {
            ToastUtil.show(ScanCodeMainActivity.this, R.string.code_empty, 5000);
            return;
        }

        CodeRecognizer recognizer = CodeRecognizer.instance;
        boolean isUdi;
        if (code != null) {
            try {
                // The whole code must match: AI 01 with a leading 0 and one of three fixed GTIN
                // prefixes, AI 11 with six digits, AI 21 with the rest; the parentheses are
                // optional. Example: "(01)06946988812345(11)123456(21)SN42" matches.
                isUdi = Pattern.matches("^[(]?01[)]?0(69469888.{5}|6903053.{6}|69364159.{5})[(]?11[)]?\\d{6}[(]?21[)]?(.+)",
                        code);
            } catch (PatternSyntaxException e) {
                AppLogger.error("CodeFormatUtil", "PatternSyntaxException");
                isUdi = false;
            }
        } else {
            isUdi = false;
        }
        AppLogger.info("CodeFormatUtil", "is udi: " + isUdi);
        if (isUdi) {
            // 取UDI最后一段作为序列号
            String formatCode = null;
            if (code != null) {
                try {
                    Matcher matcher = Pattern.compile("^[(]?01[)]?0(69469888.{5}|6903053.{6}|69364159.{5})[(]?11[)]?\\d{6}[(]?21[)]?(.+)")
                            .matcher(code);
                    if (matcher.find()) {
                        // The last group is the text after AI 21; in the example above the device
                        // is looked up as "MRSN#SN42".
                        String serialCode = "MRSN#" + matcher.group(matcher.groupCount());
                        AppLogger.debug("CodeFormatUtil", "udi parse res: " + serialCode);
                        formatCode = serialCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            queryDeviceInfo(formatCode);
            return;
        }

        // 设备二维码
        if (code != null && !code.equals("") && code.startsWith("MRD#")) {
            queryDeviceInfo(code);
            return;
        }

        boolean isBedCode;
        if (code != null) {
            try {
                // A bed code is "MRL#" followed by four '#'-terminated fields, and any of them may
                // be empty. "MRL#a#b#c#d#" gives BedInfo("a","b","c","d"). Because the groups are
                // greedy, extra '#' characters end up in the first field: "MRL#a#b#c#d#e#" gives
                // "a#b". Any code starting with "MRL#" is taken as a bed code, so one that does
                // not parse shows bed_code_error below.
                isBedCode = code.startsWith("MRL#");
            } catch (PatternSyntaxException e) {
                AppLogger.error("CodeFormatUtil", "PatternSyntaxException");
                isBedCode = false;
            }
        } else {
            isBedCode = false;
        }
        AppLogger.info("CodeFormatUtil", "is bedinfo code: " + isBedCode);
        if (isBedCode) {
            BedInfo bedInfo = null;
            if (code != null) {
                try {
                    // Match failures leave bedInfo null, and so does any exception, so both paths
                    // end in the bed_code_error toast.
                    Matcher matcher = Pattern.compile("^MRL#(.*)#(.*)#(.*)#(.*)#$").matcher(code);
                    if (matcher.find() && matcher.groupCount() == 4) {
                        String firstPart = matcher.group(1) == null ? "" : matcher.group(1);
                        String secondPart = matcher.group(2) == null ? "" : matcher.group(2);
                        String thirdPart = matcher.group(3) == null ? "" : matcher.group(3);
                        String fourthPart = matcher.group(4) != null ? matcher.group(4) : "";
                        BedInfo parsedBedInfo = new BedInfo(firstPart, secondPart, thirdPart, fourthPart);
                        AppLogger.debug("CodeFormatUtil", "bedinfo parse res: " + parsedBedInfo.toString());
                        bedInfo = parsedBedInfo;
                    }
                } catch (Exception e) {
                    AppLogger.error("CodeFormatUtil", "parseBedInfoCode error");
                }
            }
            if (bedInfo != null) {
                BindingSession bindingSession = BindingSession.instance;
                // Marks the session as waiting for a bed before the bed info is stored in it.
                bindingSession.waitingForBed = true;
                bindingSession.setBedInfo(bedInfo);
            } else {
                android.support.v4.media.session.f_2.showToast(this, R.string.bed_code_error, Toast.LENGTH_SHORT);
            }
            return;
        }

        // 有冲突码的情况
        boolean hasConflict;
        // hasConflict and the format fields are read under the recognizer's lock, as they are on
        // every path below.
        synchronized (recognizer) {
            hasConflict = recognizer.hasConflict;
        }
        if (hasConflict) {
            try {
                // Code type 1 is a patient code, 2 a device code and 3 a prescription code; any
                // other type is ignored without feedback, and any exception, including one from
                // recognize, shows can_not_judge_code_type.
                int kind = recognizer.recognize(code).codeType;
                if (kind == 1) {
                    String formatCode;
                    synchronized (recognizer) {
                        formatCode = CodeRecognizer.applyFormat(recognizer.prefixFormat, code); // 先过滤下
                    }
                    queryPatientInfo(formatCode);
                } else if (kind == 2) {
                    queryDeviceInfo(recognizer.decodeSplit(code)); // 先过滤下
                } else if (kind == 3) {
                    // Clears the session's prescription before the new lookup starts, so the
                    // earlier one is not kept if the query fails.
                    BindingSession.instance.setPrescription(null);
                    String formatCode;
                    synchronized (recognizer) {
                        formatCode = CodeRecognizer.applyFormat(recognizer.fallbackFormat, code); // 先过滤下
                    }
                    queryPrescriptionInfo(formatCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(this, R.string.can_not_judge_code_type, 5000);
            }
            return;
        }

        // Without conflicts, the scan's role comes from what the session still lacks, so the same
        // code means patient, device or prescription depending on progress.
        BindingSession bindingSession = BindingSession.instance;

        // 第一步，先查询患者信息
        if (bindingSession.pendingInfo == null) {
            // First step runs while pendingInfo is null, not patientInfo, so it repeats until
            // whatever fills pendingInfo has done so.
            try {
                String formatCode;
                synchronized (recognizer) {
                    formatCode = CodeRecognizer.applyFormat(recognizer.prefixFormat, code); // 先过滤下
                }
                queryPatientInfo(formatCode);
            } catch (Exception e) {
                ToastUtil.show(this, R.string.can_not_judge_code_type, 5000);
            }
            return;
        }

        // 第二步，查询设备信息
        if (bindingSession.deviceInfoList.size() <= 0) {
            // Runs only while no device is collected; once one device exists, later scans fall
            // through to the prescription step and cannot add another device this way.
            try {
                code = recognizer.decodeSplit(code); // 先过滤下
                queryDeviceInfo(code);
            } catch (Exception e) {
                ToastUtil.show(this, R.string.can_not_judge_code_type, 5000);
            }
            return;
        }

        // 第三步，查询处方信息
        if (recognizer.fallbackFormat != null) {
            // Runs only if a fallback format exists and no prescription is held; once both patient
            // and device steps are done and a prescription is held, further scans are ignored
            // silently.
            if (bindingSession.prescriptionInfo == null) {
                try {
                    String formatCode;
                    synchronized (recognizer) {
                        formatCode = CodeRecognizer.applyFormat(recognizer.fallbackFormat, code);
                    }
                    queryPrescriptionInfo(formatCode);
                } catch (Exception e) {
                    ToastUtil.show(this, R.string.can_not_judge_code_type, 5000);
                }
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceviceSystemEvent(PatientInfoChangedEvent event) {
        // Cases are keyed on the enum's ordinal, so reordering the event type's constants changes
        // which branch runs.
        switch (event.type.ordinal()) {
            case 0: {
                GravityInfusionOptions options = BindingSession.instance.gravityInfusionOptions;
                if (options != null) {
                    // Only the first empty list is reported, checked in the order bottles, liquid
                    // type, addition; the device list is refreshed in every case.
                    if (options.getBottleInfoList().size() == 0) {
                        android.support.v4.media.session.f_2.showToast(ScanCodeApp.instance.getApplicationContext(),
                                R.string.gravity_option_amount_hint, Toast.LENGTH_LONG);
                    } else if (options.getLiquidTypeList().size() == 0) {
                        android.support.v4.media.session.f_2.showToast(ScanCodeApp.instance.getApplicationContext(),
                                R.string.gravity_option_liquidtype_hint, Toast.LENGTH_LONG);
                    } else if (options.getAdditionInfoList().size() == 0) {
                        android.support.v4.media.session.f_2.showToast(ScanCodeApp.instance.getApplicationContext(),
                                R.string.gravity_option_addition_hint, Toast.LENGTH_LONG);
                    }
                }
                refreshDeviceList();
                break;
            }
            case 1:
                refreshDeviceList();
                break;
            case 2: {
                BindingSession bindingSession = BindingSession.instance;
                // A real patient wins over the bed; a bed-only session shows the bed converted to
                // a patient entry, and with neither the list ends up empty.
                PatientInfo patientInfo = bindingSession.patientInfo != null ? bindingSession.patientInfo :
                        bindingSession.bedInfo != null ? bindingSession.bedInfo.toPatientInfo() : null;

                LinkedList informationList = (LinkedList) patientInfoAdapter.items;
                informationList.clear();
                if (patientInfo != null) {
                    informationList.add(patientInfo);
                }
                patientInfoAdapter.notifyDataSetChanged();
                updateViewVisibility();

                break;
            }
            case 3: {
                BindingSession bindingSession = BindingSession.instance;
                // In gravity mode the prescription is folded into the device view, so the device
                // list is refreshed instead of showing the prescription section.
                if (bindingSession.isGravityMode()) {
                    refreshDeviceList();
                } else {
                    prescriptionInfoAdapter.setPrescription(bindingSession.prescriptionInfo);
                    updateViewVisibility();
                }
                break;
            }
            case 4:
                ToastUtil.show(this, R.string.scan_patientCode_prescription_not_match, 5000);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the session's device list into the adapter's own LinkedList, so the adapter never
     * holds the session list itself; a null session list leaves the adapter empty.
     */
    public final void refreshDeviceList() {
        BindingSession bindingSession = BindingSession.instance;

        // In gravity mode a held prescription is removed from the prescription adapter so it does
        // not show as a separate section.
        if (bindingSession.isGravityMode()) {
            if (bindingSession.prescriptionInfo != null) {
                prescriptionInfoAdapter.setPrescription(null);
                updateViewVisibility();
            }
        }

        ArrayList deviceInfoList = bindingSession.deviceInfoList;
        LinkedList informationList = (LinkedList) deviceInfoAdapter.items;
        informationList.clear();
        if (deviceInfoList != null) {
            informationList.addAll(deviceInfoList);
        }
        deviceInfoAdapter.notifyDataSetChanged();
        updateViewVisibility();
    }

    /**
     * The code is URL-encoded as UTF-8 and sent as the code query parameter; the reply is handled
     * by MainRequestCallback with type 0.
     */
    public final void queryDeviceInfo(String code) {
        try {
            String url = AppSettings.instance.getServerUrl() + "/api/v1/device?code=" + URLEncoder.encode(code, "utf-8");
            AppLogger.debug(TAG, "queryDeviceInfo:" + code);
            HttpClient.getInstance().get(url, new MainRequestCallback(this, this, 0));
        } catch (NullException | UnsupportedEncodingException e) {
            // On either exception no request is made and only the stack trace is printed, so the
            // user sees nothing.
            e.printStackTrace();
        }
    }

    public final void queryPatientInfo(String code) {
        try {
            String url = AppSettings.instance.getServerUrl() + "/api/v1/patient?code=" + URLEncoder.encode(code, "utf-8");
            AppLogger.debug(TAG, "queryPatientInfo:" + code);
            // Unlike the other lookups, the patient reply goes to DeviceMapCallback, which also
            // receives the formatted code.
            HttpClient.getInstance().get(url, new DeviceMapCallback(this, this, code, 2));
        } catch (NullException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final void queryPrescriptionInfo(String code) {
        try {
            String url = AppSettings.instance.getServerUrl() + "/api/v1/prescription?code=" + URLEncoder.encode(code, "utf-8");
            AppLogger.debug(TAG, "queryPrescriptionInfo:" + code);
            // Prescription replies use MainRequestCallback with type 1.
            HttpClient.getInstance().get(url, new MainRequestCallback(this, this, 1));
        } catch (NullException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The scan hint shows only when the session has no patient, bed, device or prescription;
     * otherwise each section shows if it has data, and the prescription section stays hidden in
     * gravity mode.
     */
    public final void updateViewVisibility() {
        BindingSession bindingSession = BindingSession.instance;
        // 显示隐藏逻辑
        // 界面没有任何信息时，默认显示扫码提示
        if (bindingSession.patientInfo == null &&
                bindingSession.bedInfo == null &&
                bindingSession.deviceInfoList.size() <= 0 &&
                bindingSession.prescriptionInfo == null) {
            scanKeyHintLayout.setVisibility(View.VISIBLE);
            infoScrollView.setVisibility(View.GONE);
        } else {
            scanKeyHintLayout.setVisibility(View.GONE);
            infoScrollView.setVisibility(View.VISIBLE);

            if (bindingSession.patientInfo != null || bindingSession.bedInfo != null) {
                patientInfoLayout.setVisibility(View.VISIBLE);
            } else {
                patientInfoLayout.setVisibility(View.GONE);
            }

            if (bindingSession.deviceInfoList.size() > 0) {
                deviceInfoLayout.setVisibility(View.VISIBLE);
            } else {
                deviceInfoLayout.setVisibility(View.GONE);
            }

            if (bindingSession.prescriptionInfo != null && !bindingSession.isGravityMode()) {
                prescriptionInfoLayout.setVisibility(View.VISIBLE);
            } else {
                prescriptionInfoLayout.setVisibility(View.GONE);
            }
        }

        // 绑定按钮
        if ((bindingSession.patientInfo != null || bindingSession.bedInfo != null) && bindingSession.deviceInfoList.size() > 0) {
            // Binding needs a patient or a bed plus at least one device; a prescription is never
            // required.
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    /**
     * Sets up a new submit: locks the bind button, clears old results, shows a non-cancellable
     * progress dialog and schedules a result check 3000 ms later.
     */
    public final void showBindDialog() {
        bindButton.setEnabled(false);
        bedInfoResult = null;
        patientBindResult = null;
        gravitySubmitResult = null;

        SubmitResultDialog dialog = new SubmitResultDialog(ScanCodeMainActivity.this, R.style.Style_Dialog_Alert_NoTitle);
        // 保证对话框的最低亮度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A negative screenBrightness means the window follows the system setting, so the default
        // of -1 is raised to 0.6, while 0.8 is left as it is.
        if (attributes.screenBrightness < 0.6F) {
            attributes.screenBrightness = 0.6F;
            window.setAttributes(attributes);
        }
        // The progress bar, icon and caption views must be assigned before the dialog is stored,
        // because handleBindResult uses them directly.
        dialog.context = this;
        dialog.setContentView(R.layout.dialog_bind_op);
        dialog.handler = new Handler();
        dialog.progressBar = dialog.findViewById(R.id.pgBar_sumitting);
        dialog.iconView = dialog.findViewById(R.id.imgView_icon);
        dialog.captionView = dialog.findViewById(R.id.tv_caption);
        dialog.iconView.setVisibility(View.GONE);
        dialog.captionView.setText(R.string.submitting_server);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        bindDialog = dialog;
        dialog.show();

        // The check runs once after 3000 ms on this activity's handler, with 17 as its first
        // argument.
        handler.postDelayed(new BindResultCheckRunnable(17, this), 3000L);
    }

    /**
     * Turns a bind result into the dialog's final state; failure, success and timeout each have a
     * branch, and any other result type leaves the dialog unchanged.
     */
    public static void handleBindResult(ScanCodeMainActivity activity, BindResultEvent item) {
        if (item.resultType == ResultType.RESULT_TYPE_FAILED) {
            int bindResultCode = item.bindResultCode;
            // A failure carrying the unknown code gets the device-not-found message; every other
            // code is mapped to its own caption below.
            if (bindResultCode != BindResultType.BIND_RESULT_TYPE_UNKNOW.getId()) {
                SubmitResultDialog dialog = activity.bindDialog;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.iconView.setVisibility(View.VISIBLE);
                dialog.iconView.setImageResource(R.mipmap.dialog_error);
                switch (BindResultType.valueOf(bindResultCode)) {
                    case BIND_RESULT_TYPE_UNKNOW:
                        dialog.captionView.setText(R.string.bind_result_unknown);
                        break;
                    case BIND_RESULT_TYPE_SUCCESS:
                        dialog.captionView.setText(R.string.bind_result_success);
                        break;
                    case BIND_RESULT_TYPE_FAILURE:
                        dialog.captionView.setText(R.string.bind_result_failed);
                        break;
                    case BIND_RESULT_TYPE_NOT_SUPPORT_SYN_PATIENT_INFO:
                        dialog.captionView.setText(R.string.bind_result_not_support_syn_patientInfo);
                        break;
                    case BIND_RESULT_TYPE_DEVICE_OFFLINE:
                        dialog.captionView.setText(R.string.bind_result_device_offline);
                        break;
                    case BIND_RESULT_TYPE_NO_PATIENT:
                        dialog.captionView.setText(R.string.bind_result_no_patient);
                        break;
                    case BIND_RESULT_TYPE_PATIENT_ID_NOT_MATCH:
                        dialog.captionView.setText(R.string.bind_result_patientId_notMatch);
                        break;
                    case BIND_RESULT_TYPE_NO_PRESCRIPTION:
                        dialog.captionView.setText(R.string.bind_result_no_prescription);
                        break;
                    case BIND_RESULT_TYPE_PRESCRIPTION_NOT_MATCH:
                        dialog.captionView.setText(R.string.bind_result_prescription_notMatch);
                        break;
                    case BIND_RESULT_TYPE_INTRANSFER:
                        dialog.captionView.setText(R.string.bind_result_inTransfer);
                        break;
                    case BIND_RESULT_TYPE_OVERTIME:
                        dialog.captionView.setText(R.string.bind_result_overtime);
                        break;
                    case BIND_RESULT_TYPE_BUSY:
                        dialog.captionView.setText(R.string.bind_result_busy);
                        break;
                    case BIND_RESULT_TYPE_INVALIDPATIENTINFO:
                        dialog.captionView.setText(R.string.bind_result_InvalidPatientInfo);
                        break;
                    default:
                        break;
                }
                dialog.showResult();
            } else {
                SubmitResultDialog dialog = activity.bindDialog;
                dialog.progressBar.setVisibility(View.GONE);
                dialog.iconView.setVisibility(View.VISIBLE);
                dialog.iconView.setImageResource(R.mipmap.dialog_error);
                dialog.captionView.setText(R.string.submit_not_find_deviceid);
                dialog.showResult();
            }
        } else if (item.resultType == ResultType.RESULT_TYPE_SUCCESS) {
            SubmitResultDialog dialog = activity.bindDialog;
            BindingSession bindingSession = BindingSession.instance;
            // In gravity mode the progress dialog is replaced with a separate success dialog
            // showing the bed number, which closes itself after 2000 ms.
            if (bindingSession.isGravityMode()) {
                // 重力输液绑定成功，显示床号
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Context context = dialog.context;
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_gravity_success, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);
                AlertDialog successDialog = builder.create();
                successDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView bedNoView = view.findViewById(R.id.tv_bedNo);
                Button confirmButton = view.findViewById(R.id.btn_confirm);
                successDialog.setCanceledOnTouchOutside(false);
                confirmButton.setOnClickListener(new DialogClickListener(successDialog, 0));
                PatientInfo patientInfo = bindingSession.patientInfo;
                BedInfo bedInfo = bindingSession.bedInfo;
                // Prefers the patient's bed number, then the scanned bed's, and shows "error" if
                // neither exists.
                bedNoView.setText(patientInfo != null ? patientInfo.getBedNo() : bedInfo != null ? bedInfo.getBedNo() : "error");
                successDialog.show();
                // The dismiss is posted on the progress dialog's handler, which lives on after
                // that dialog is closed.
                dialog.handler.postDelayed(new DismissDialogRunnable(1, successDialog), 2000L);
            } else {
                dialog.progressBar.setVisibility(View.GONE);
                dialog.iconView.setVisibility(View.VISIBLE);
                dialog.iconView.setImageResource(R.mipmap.dialog_success);
                dialog.captionView.setText(R.string.submit_success);
                dialog.showResult();
            }
            // Runs after either success branch, so the gravity dialog reads the bed number before
            // the session is cleared.
            activity.resetState();
        } else if (item.resultType == ResultType.RESULT_TYPE_TIMEOUT) {
            // A timeout uses the dialog's own timeout display and does not reset the session, so
            // the user can try again.
            activity.bindDialog.showTimeoutError();
        }
    }
}
