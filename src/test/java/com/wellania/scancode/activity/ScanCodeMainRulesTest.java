/*
 * Pins the rules that routing and result handling on the main screen rest on. These are how a bed
 * code splits into fields and when formats are too alike to route by, so the patient, device,
 * prescription steps are kept. They also cover which prescriptions and devices are refused and
 * which caption each bind result code brings. Tests use the shared setup, so each logs in with
 * start() and reads state from the session singleton and the server's request log.
 */
package com.wellania.scancode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.manager.event.RequestType;
import com.wellania.scancode.model.BedInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scancode.event.BindResultEvent;
import testsupport.Await;

/** The rules the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeMainRulesTest extends MainScreenTestBase {

    @Test
    public void bedCodesParseIntoFourFieldsOrShowAnError() {
        start();
        // Fields end in '#'. The last three are room, department and facility, and anything before
        // them stays in the bed number, as in "a#b". Empty fields stay empty strings.
        String[][] cases = {{"MRL#a#b#c#d#", "a|b|c|d"}, {"MRL#a#b#c#d#e#", "a#b|c|d|e"}, {"MRL#####", "|||"}};
        for (String[] c : cases) {
            scan(c[0]);
            BedInfo bed = session.bedInfo;
            assertEquals(c[1], bed.getBedNo() + "|" + bed.getRoomNo() + "|" + bed.getDepartment() + "|" + bed.getFacility());
        }
        // Too few fields, or no closing '#', shows bed_code_error and leaves bedInfo null. It is
        // cleared first because the valid cases above left one set.
        for (String malformed : new String[] {"MRL#a#b#c#", "MRL#a#b#c#dx"}) {
            session.bedInfo = null;
            scan(malformed);
            awaitToast(R.string.bed_code_error);
            assertNull(session.bedInfo);
        }
    }

    @Test
    public void formatsThatCannotAllBeToldApartKeepTheSteps() {
        // a prescription format without prefix can't be told from the patient format: patient first
        setFormats("[{'codeType':1,'codeRuleType':1,'prefix':'PT-','prefixRemove':true,'suffix':''},"
                + "{'codeType':3,'codeRuleType':1,'prefix':'','suffix':''},"
                + "{'codeType':2,'codeRuleType':2,'splitter':'|','sequence':2}]");
        start();
        // RX20240003 lacks the patient prefix, but a prescription format with no prefix can't rule
        // it in either, so the screen toasts and sends no prescription query.
        scan("RX20240003");
        awaitToast(R.string.can_not_judge_code_type);
        assertFalse(requested("GET /api/v1/prescription"));
    }

    @Test
    public void unknownPatientFallsBackToPrescriptionAndNoFormatMeansNoStepThree() {
        setFormats("[{'codeType':1,'codeRuleType':3},{'codeType':2,'codeRuleType':2,'splitter':'|','sequence':2}]");
        start();
        scan("RX20240001"); // no such patient: the code is tried as a prescription
        Await.until(() -> main.prescriptionCodeRecycler.getChildCount() == 1);
        assertTrue(requested("GET /api/v1/patient?code=RX20240001"));
        // The code that matched no patient is kept as pendingInfo.
        assertEquals("RX20240001", session.pendingInfo);
        scan("WL|DEV-MON-0002|Monitor A"); // so this is the device step
        Await.until(() -> main.deviceCodeRecycler.getChildCount() == 1);
        // Clearing the prescription puts the screen back before step three. With no prescription
        // format, 100001 gets neither a patient nor a prescription query, while the device scan
        // after it still goes out.
        session.prescriptionInfo = null;
        scan("100001"); // without a prescription format there is no third step
        scan(MONITOR);
        Await.until(() -> server.requests.stream().filter(r -> r.contains("DEV-MON-0002")).count() == 2);
        assertFalse(requested("GET /api/v1/patient?code=100001"));
        assertFalse(requested("GET /api/v1/prescription?code=100001"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void prescriptionOfAnotherPatientIsRefused() {
        ((List<Object>) server.seed.get("prescriptions")).add(0,
                JSON.parse("{\"id\":\"100003\",\"patientId\":\"100001\",\"drugInfoArray\":[]}"));
        start();
        scan("PT-100003");
        awaitToast(R.string.scan_patientCode_prescription_not_match);
        assertNull(session.prescriptionInfo);
        assertEquals("100003", session.patientInfo.getPatientId());
    }

    @Test
    public void gravityDevicesAreRefusedOutsideChina() {
        start();
        // Without the zh-rCN qualifier the jobs test uses, a gravity device is refused before any
        // options request.
        scan("MRD#DEV-GRAV-0003");
        awaitToast(R.string.bind_result_not_support_syn_patientInfo);
        assertTrue(session.deviceInfoList.isEmpty());
        assertFalse(requested("GET /api/v1/GravityInfusionOptions"));
    }

    @Test
    public void resultCodesMapToTheirMessages() {
        start();
        int[] captions = {R.string.submit_not_find_deviceid, R.string.bind_result_success, R.string.bind_result_failed,
                R.string.bind_result_not_support_syn_patientInfo, R.string.bind_result_device_offline,
                R.string.bind_result_no_patient, R.string.bind_result_patientId_notMatch,
                R.string.bind_result_no_prescription, R.string.bind_result_prescription_notMatch,
                R.string.bind_result_inTransfer, R.string.bind_result_overtime, R.string.bind_result_busy,
                R.string.bind_result_InvalidPatientInfo, R.string.bind_result_unknown};
        // Result code n should bring captions[n], and index 13 stands for any unknown code, sent
        // as 99. The dialog is shown again each round, because handleBindResult writes its
        // caption.
        for (int code = 0; code < captions.length; code++) {
            main.showBindDialog();
            ScanCodeMainActivity.handleBindResult(main, new BindResultEvent(RequestType.TYPE_BIND_PATIENT, code == 13 ? 99 : code));
            assertEquals("code " + code, main.getString(captions[code]), main.bindDialog.captionView.getText().toString());
        }
        main.showBindDialog();
        // A timeout on a bed bind shows the same caption as a patient-bind timeout.
        ScanCodeMainActivity.handleBindResult(main, new BindResultEvent(RequestType.TYPE_BIND_BEDINFO, ResultType.RESULT_TYPE_TIMEOUT));
        assertCaption(R.string.submit_failure_timeout);
    }
}
