/*
 * Click handler for the main scan screen, with three modes. Mode 0 is the bind action. In gravity
 * mode it submits the session's gravity infusion config, tagged with the gravity device's code and
 * the prescription id, and shows the bind dialog only when both the patient or network check and
 * the submission succeed. Outside gravity mode it decides from the patient, bed and record state.
 * Mode 1 builds a confirm dialog for clearing the configuration, and any other mode opens the
 * device manager. All state is read from the BindingSession singleton, so earlier scans must have
 * filled it.
 */
package app.scancode.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.media.session.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.DeviceManagerActivity;
import com.wellania.scancode.activity.GravityInfusionActivity;
import com.wellania.scancode.activity.ScanCodeMainActivity;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.BedInfo;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.GravityInfusionBottleInfo;
import com.wellania.scancode.model.GravityInfusionCfg;
import com.wellania.scancode.model.GravityInfusionLiquidType;
import com.wellania.scancode.model.PrescriptionInfo;

import app.scancode.json.JsonCodec;
import logging.AppLogger;
import app.scancode.http.HttpClient;
import app.scancode.session.BindingSession;
import app.scancode.session.GravityInfusionSubmitCallback;
import app.scancode.settings.AppSettings;
import app.scancode.util.NetworkChecker;

import java.util.ArrayList;

public final class MainScreenClickListener implements View.OnClickListener {

    public final ScanCodeMainActivity activity;
    public final int mode;

    public MainScreenClickListener(ScanCodeMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                ScanCodeMainActivity activity = this.activity;
                BindingSession session = BindingSession.instance;
                boolean showDialog = false;
                // In gravity mode with no gravity config nothing happens. Bottle and liquid type
                // are both required; without them the user is sent to GravityInfusionActivity and
                // the hint_requird_fields string is passed to f_2.showToast.
                if (session.isGravityMode()) {
                    GravityInfusionCfg cfg = session.gravityInfusionConfig;
                    if (cfg != null) {
                        GravityInfusionBottleInfo bottleInfo = cfg.getInfusionBottleInfo();
                        GravityInfusionLiquidType liquidType = cfg.getLiquidTypeInfo();
                        if (bottleInfo != null && liquidType != null) {
                            // showDialog2 records whether binding may go ahead: with a scanned
                            // patient it is the result of bindPatientDevice(), and without one it
                            // is network availability.
                            boolean showDialog2 = false;
                            if (session.patientInfo != null) {
                                if (activity.bindPatientDevice()) {
                                    showDialog2 = true;
                                }
                            } else {
                                showDialog2 = NetworkChecker.isAvailable();
                            }

                            // The config is submitted whatever showDialog2 holds, because
                            // showDialog2 only gates the dialog below.
                            try {
                                String url = AppSettings.instance.getServerUrl().concat("/api/v1/GravityInfusionCfg");
                                GravityInfusionCfg submitCfg = session.gravityInfusionConfig;
                                if (submitCfg == null) {
                                    AppLogger.debug("ScanCodeManager", "gravityInfusionCfg is null");
                                } else {
                                    String code = null;
                                    ArrayList<DeviceInfo> devices = session.deviceInfoList;
                                    if (devices.size() > 0) {
                                        // The first device whose type equals the
                                        // device_type_gravity_infusion string supplies the code.
                                        // An empty list or no match leaves the code null, and then
                                        // nothing is posted.
                                        for (DeviceInfo deviceInfo : devices) {
                                            if (ScanCodeApp.instance.getResources().getString(R.string.device_type_gravity_infusion).equals(deviceInfo.getDeviceType())) {
                                                code = deviceInfo.getDeviceCode();
                                                break;
                                            }
                                        }
                                    }
                                    PrescriptionInfo prescriptionInfo = session.prescriptionInfo;
                                    if (code != null) {
                                        submitCfg.setDevcieCode(code);
                                        if (prescriptionInfo != null) {
                                            submitCfg.setPrescriptionId(prescriptionInfo.getId());
                                        }
                                        String json = JsonCodec.toJson(submitCfg);
                                        AppLogger.info("ScanCodeManager", "gravityInfusionInfoSubmit:" + json);
                                        // showDialog is set as soon as the request is sent, not
                                        // when the server replies; the reply goes to
                                        // GravityInfusionSubmitCallback(0).
                                        HttpClient.getInstance().post(url, json, new GravityInfusionSubmitCallback(0));

                                        showDialog = true;

                                    } else {
                                        AppLogger.debug("ScanCodeManager", "deviceCode is null");
                                    }
                                }
                            } catch (NullException e) {
                                e.printStackTrace();
                            }

                            // Both flags are needed. A bound patient plus a posted config shows
                            // the dialog, while a missing patient with no network skips it even
                            // after posting.
                            if (showDialog2 && showDialog) {
                                activity.showBindDialog();
                            }
                        } else {
                            activity.startActivity(new Intent(activity, GravityInfusionActivity.class));
                            f_2.showToast(activity, R.string.hint_requird_fields, Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    BedInfo bedInfo = session.bedInfo;
                    // Outside gravity mode, a scanned patient is checked first, then a bed. An
                    // already bound bed, or a bed with a patient record, needs only a network
                    // connection, and a bed with neither gets the patient_id_miss string. With no
                    // patient and no bed, nothing happens.
                    if (session.patientInfo != null) {
                        if (activity.bindPatientDevice()) {
                            activity.showBindDialog();
                        }
                    } else if (bedInfo != null) {
                        if (session.isBedBound()) {
                            if (NetworkChecker.isAvailable()) {
                                activity.showBindDialog();
                            }
                        } else if (session.patientRecord != null) {
                            if (NetworkChecker.isAvailable()) {
                                activity.showBindDialog();
                            }
                        } else {
                            f_2.showToast(activity, R.string.patient_id_miss, Toast.LENGTH_SHORT);
                        }
                    }
                }
                return;
            }
            case 1: {
                ScanCodeMainActivity activity = this.activity;
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                // The dialog is created before the button listeners are set, so both listeners can
                // be handed this instance.
                AlertDialog dialog = builder.create();

                TextView promptText = dialogView.findViewById(R.id.tv_prompt);
                TextView cancelButton = dialogView.findViewById(R.id.btn_cancel);
                TextView okButton = dialogView.findViewById(R.id.btn_ok);

                cancelButton.setText(R.string.no);
                promptText.setText(R.string.confirm_clear_config);

                cancelButton.setOnClickListener(new DialogClickListener(dialog, 3));
                okButton.setOnClickListener(new GenericClickListener(activity, dialog, 1));

                f_2.showDialog(dialog);
                return;
            }
            default: {
                ScanCodeMainActivity activity3 = this.activity;
                // Any mode other than 0 and 1 opens the device manager.
                activity3.openDeviceManager(DeviceManagerActivity.class);
                return;
            }
        }
    }
}
