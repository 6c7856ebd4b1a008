/*
 * Drives the main screen end to end through scans and clicks against the local server. It covers
 * how each code is routed to a query, how the three lists fill and empty, and how binding posts
 * and reports its result. Each test calls start() first, then waits on the server's recorded
 * requests, on toasts or on row counts, since replies arrive off the main thread. Tests marked
 * zh-rCN run under a Chinese locale, which gravity devices need; the rules test shows them refused
 * without it.
 */
package com.wellania.scancode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellania.scancode.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.scancode.settings.AppSettings;
import testsupport.Await;

/** Routing, lists and binding on the main scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeMainJobsTest extends MainScreenTestBase {

    @Test
    public void udiIsQueriedBySerialAndDeviceQrAsScanned() {
        start();
        // The UDI is not sent as scanned. The device query carries MRSN# plus the code's tail,
        // SN20230001, while an MRD# code goes out unchanged.
        scan("01069469888123451123010121SN20230001");
        awaitRequest("GET /api/v1/device?code=MRSN#SN20230001");
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 1); // rows come in reply order
        scan(MONITOR);
        awaitRequest("GET /api/v1/device?code=MRD#DEV-MON-0002");
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 2);
        // Row 0 is the device the UDI resolved to, whose code differs from the scanned text.
        assertEquals("DEV-PUMP-0001", text(main.deviceCodeRecycler, 0, R.id.tv_device_code));
    }

    @Test
    public void bedCardAndEmptyScan() {
        start();
        scan(BED);
        // The bed code alone fills the patient card: room 301 and bed 12 are shown as "301-12".
        assertEquals("301-12", text(main.patientInfoRecycler, 0, R.id.tv_bedNo));
        ImageView icon = main.patientInfoRecycler.getChildAt(0).findViewById(R.id.img_head);
        // Drawables are compared by constant state, because loading the same resource twice gives
        // different objects.
        assertEquals(main.getDrawable(R.mipmap.bed_icon).getConstantState(), icon.getForeground().getConstantState());
        // An empty scan only toasts, and no patient query goes out.
        scan("");
        awaitToast(R.string.code_empty);
        assertFalse(requested("GET /api/v1/patient"));
    }

    @Test
    public void conflictingFormatsLetTheRecognizerDecide() {
        // Three formats: a patient has the PT- prefix, which is removed; a prescription has the RX
        // prefix; and a device is the second field of a '|'-split code. Since all three can be
        // told apart, each scan is routed by its format even out of step order, and the patient
        // query carries 100002 without its prefix.
        setFormats("[{'codeType':1,'codeRuleType':1,'prefix':'PT-','prefixRemove':true,'suffix':''},"
                + "{'codeType':3,'codeRuleType':1,'prefix':'RX','suffix':''},"
                + "{'codeType':2,'codeRuleType':2,'splitter':'|','sequence':2}]");
        start();
        scan("RX20240003");
        awaitRequest("GET /api/v1/prescription?code=RX20240003");
        scan("WL|DEV-MON-0002|Monitor A");
        awaitRequest("GET /api/v1/device?code=DEV-MON-0002");
        scan("PT-100002");
        awaitRequest("GET /api/v1/patient?code=100002");
    }

    @Test
    public void stepsQueryPatientThenDeviceThenPrescription() {
        start();
        scan("PT-100003");
        awaitRequest("GET /api/v1/patient?code=100003");
        // The device scan waits until the patient query has set pendingInfo, so it lands on the
        // step after the patient's.
        Await.until(() -> session.pendingInfo != null);
        scan("WL|DEV-MON-0002|Monitor A");
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 1);
        scan("RX20240002");
        Await.until(() -> main.prescriptionCodeRecycler.getChildCount() == 1);
        assertTrue(requested("GET /api/v1/prescription?code=RX20240002"));
    }

    @Test
    public void pausedScreenDropsScans() {
        start();
        // A scan while paused is dropped, not queued: the pump is never queried after resume, even
        // once the monitor's query has gone out.
        controller.pause();
        scan("MRD#DEV-PUMP-0001");
        controller.resume();
        scan(MONITOR);
        awaitRequest("GET /api/v1/device?code=MRD#DEV-MON-0002");
        assertFalse(requested("GET /api/v1/device?code=MRD#DEV-PUMP-0001"));
    }

    @Test
    public void patientCardMaskedAndPrescriptionCard() {
        // Private mode masks the name on the patient card, keeping only its first and last
        // letters.
        AppSettings.instance.preferences.putBoolean("PRIVATE_SWITCH", true);
        start();
        scan(PATIENT);
        Await.until(() -> main.prescriptionCodeRecycler.getChildCount() == 1);
        assertEquals("Z*******i", text(main.patientInfoRecycler, 0, R.id.tv_name));
        assertEquals("301-12", text(main.patientInfoRecycler, 0, R.id.tv_bedNo));
        // A prescription's drug names are joined with a comma, and its volume is shown as a
        // decimal, 500.0.
        assertEquals("0.9% Sodium Chloride Injection,Potassium Chloride Injection",
                text(main.prescriptionCodeRecycler, 0, R.id.tv_drug_name));
        assertEquals("500.0", text(main.prescriptionCodeRecycler, 0, R.id.tv_drug_volume));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void deviceListKeepsOneOfEachAndOneGravityDevice() {
        start();
        scan(MONITOR);
        scan(MONITOR);
        Await.until(() -> server.requests.stream().filter(r -> r.contains("DEV-MON-0002")).count() == 2);
        scan("MRD#DEV-GRAV-0003");
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 2);
        scan("MRD#DEV-GRAV-0004");
        Await.until(() -> "DEV-GRAV-0004".equals(session.deviceInfoList.get(1).getDeviceCode()));
        assertEquals("DEV-MON-0002", session.deviceInfoList.get(0).getDeviceCode());
        assertEquals(2, main.deviceCodeRecycler.getChildCount());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void gravityDeviceWithoutDepartmentShowsDefaultDrops() {
        start();
        // A gravity device with no department still gets a row after the toast. The row shows the
        // app's default drops, the hint is hidden, and bind stays disabled.
        scan("MRD#DEV-GRAV-0005");
        awaitToast(R.string.gravity_depart_null);
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 1);
        assertEquals("" + AppSettings.instance.getDefaultDrops(), text(main.deviceCodeRecycler, 0, R.id.tv_drops));
        assertEquals(View.GONE, main.scanKeyHintLayout.getVisibility());
        assertFalse(main.bindButton.isEnabled());
    }

    @Test
    public void queryFailuresAndTimeoutsShowTheirMessages() {
        // Seeded before start, so the server has it from the first device query.
        server.seed.put("deviceWaitMs", 50);
        start();
        // Each toast pairs with one scan: the unknown device fails, DEV-PUMP-0009 times out,
        // PT-100004 times out and PT-999999 fails. An unknown patient still leads to a
        // prescription query with the bare code, and leaves pendingInfo null.
        scan("MRD#NO-SUCH");
        awaitToast(R.string.query_device_info_failure);
        scan("MRD#DEV-PUMP-0009");
        awaitToast(R.string.query_device_info_timeout);
        scan("PT-100004");
        awaitToast(R.string.query_patient_info_timeout);
        scan("PT-999999");
        awaitToast(R.string.query_patient_info_failure);
        assertTrue(requested("GET /api/v1/prescription?code=999999"));
        assertNull(session.pendingInfo);
    }

    @Test
    public void deletingRowsEmptiesSessionAndScreen() {
        start();
        scanPatientAnd(MONITOR);
        // Deleting the device and prescription rows clears them from the session. The patient row
        // goes last, and only then is the screen fully empty.
        click(main.deviceCodeRecycler, 0, R.id.btn_delete);
        click(main.prescriptionCodeRecycler, 0, R.id.btn_delete);
        assertNull(session.prescriptionInfo);
        click(main.patientInfoRecycler, 0, R.id.btn_delete);
        assertEmptyScreen();
    }

    @Test
    public void bedEditDialogChangesBedAndRoom() {
        start();
        scan(BED);
        // The edit dialog opens filled in from the bed code. Confirming stores the new bed and
        // room, closes the dialog and redraws the card as room-bed.
        click(main.patientInfoRecycler, 0, R.id.img_bed_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText bedNo = dialog.findViewById(R.id.et_bed_no);
        assertEquals("12", bedNo.getText().toString());
        bedNo.setText("14");
        ((EditText) dialog.findViewById(R.id.et_room_no)).setText("305");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("305-14", text(main.patientInfoRecycler, 0, R.id.tv_bedNo));
    }

    @Test
    public void clearAsksFirstThenEmptiesEverything() {
        start();
        scanPatientAnd(MONITOR);
        // Clear asks first, and until OK is pressed the session still holds the device.
        main.clearButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.confirm_clear_config),
                ((TextView) dialog.findViewById(R.id.tv_prompt)).getText().toString());
        assertEquals(1, session.deviceInfoList.size());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEmptyScreen();
        assertFalse(main.bindButton.isEnabled());
    }

    @Test
    public void patientBindSucceedsAndResetsSession() {
        start();
        scanPatientAnd(MONITOR);
        // The body carries the patient id without its prefix, the prescription id and the device
        // codes as a JSON list. Success also resets the screen.
        bindAndWait(() -> main.patientBindResult != null);
        Map<String, Object> b = body(0);
        assertEquals("100001 RX20240001 [\"DEV-MON-0002\"]", b.get("patientId") + " " + b.get("prescriptionId") + " " + b.get("deviceCodeList"));
        assertCaption(R.string.submit_success);
        assertEmptyScreen();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void refusedBindShowsReasonAndSilenceShowsTimeout() {
        start();
        scanPatientAnd("MRD#DEV-VENT-0007"); // offline
        bindAndWait(() -> main.patientBindResult != null);
        // A refused bind shows the reason and keeps the device in the session.
        assertCaption(R.string.bind_result_device_offline);
        assertEquals(1, session.deviceInfoList.size());

        // Marking the seeded offline devices as silent leaves the next bind unanswered. The
        // already-true supplier skips waiting, so the 3 s check finds no result and shows the
        // timeout.
        for (Object device : (List<?>) server.seed.get("devices")) {
            ((Map<String, Object>) device).replace("state", "offline", "silent");
        }
        bindAndWait(() -> true);
        assertNull(main.patientBindResult);
        assertCaption(R.string.submit_failure_timeout);
    }

    @Test
    public void bedAloneShowsPatientIdMissAndWithDevicesPostsBedBind() {
        start();
        scan(BED);
        // A bed alone can't be bound: a toast asks for the patient id and no dialog opens. Once a
        // device is added, the request goes as a bed bind carrying bedNo 12 and the device list.
        main.bindButton.performClick();
        awaitToast(R.string.patient_id_miss);
        assertNull(ShadowDialog.getLatestDialog());
        scan(MONITOR);
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 1);
        bindAndWait(() -> main.bedInfoResult != null);
        assertEquals("12 [\"DEV-MON-0002\"]", ((Map<?, ?>) body(0).get("bedInfo")).get("bedNo") + " " + body(0).get("deviceCodeList"));
        assertCaption(R.string.submit_success);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void gravityBindNeedsBottleAndLiquidThenPostsConfigAndShowsBed() {
        start();
        scan("MRD#DEV-GRAV-0003");
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 1);
        // With a gravity device, bind first opens GravityInfusionActivity and toasts for the
        // required fields instead of posting.
        main.bindButton.performClick();
        assertEquals(GravityInfusionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        awaitToast(R.string.hint_requird_fields);

        scan("PT-100002"); // its prescription gives the bottle volume
        Await.until(() -> session.prescriptionInfo != null);
        // Both the patient bind and the gravity config now post, and the server records the config
        // under the key devcieCode. Afterwards the result dialog shows the bed "05" and the device
        // list is emptied.
        bindAndWait(() -> main.patientBindResult != null && main.gravitySubmitResult != null);
        assertEquals("DEV-GRAV-0003", server.gravityConfigs.get(0).get("devcieCode"));
        assertEquals("05", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bedNo)).getText().toString());
        assertTrue(session.deviceInfoList.isEmpty());
    }
}
