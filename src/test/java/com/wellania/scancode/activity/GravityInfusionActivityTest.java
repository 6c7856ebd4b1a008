/*
 * Robolectric tests, run under the zh-rCN qualifier, that drive the gravity infusion settings
 * screen against a local HospitalServer. Each test scans a gravity device code by broadcast into a
 * freshly set-up ScanCodeMainActivity and opens the settings screen through the row's edit icon.
 * It then checks the result through the shared BindingSession. Edits go to
 * session.editingGravityConfig, a copy, and reach session.gravityInfusionConfig only on submit,
 * while back discards them.
 */
package com.wellania.scancode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.model.CodeFormat;
import com.wellania.scancode.model.GravityInfusionCfg;
import com.wellania.scancode.model.PrescriptionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.scancode.decode.CodeRecognizer;
import app.scancode.session.BindingSession;
import app.scancode.settings.AppSettings;
import app.scancode.ui.CheckBoxDialog;
import server.HospitalServer;
import testsupport.Await;

/** Gravity infusion settings screen, opened from the main screen's gravity row (locale CN). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GravityInfusionActivityTest {
    /**
     * The tests expect ICU_GRAVITY to come with addition options and CCU_GRAVITY to have none, so
     * that device's additions row only shows a hint.
     */
    private static final String ICU_GRAVITY = "MRD#DEV-GRAV-0003";
    private static final String CCU_GRAVITY = "MRD#DEV-GRAV-0006";

    /**
     * BindingSession.instance outlives each test, so setUp clears the fields one test could leave
     * behind for the next.
     */
    private final BindingSession session = BindingSession.instance;
    /**
     * Every controller a test builds is kept here so tearDown can destroy the activities still
     * alive.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private HospitalServer server;
    private ScanCodeMainActivity main;

    @Before
    public void setUp() {
        server = HospitalServer.start(0);
        // The app is pointed at the local server through these two preference keys, with the port
        // stored as text.
        AppSettings.instance.preferences.putString("ServerAddr", "127.0.0.1");
        AppSettings.instance.preferences.putString("ServerPort", String.valueOf(server.port()));
        // No fallback format by default; only the prescription test sets one, and tearDown clears
        // it again.
        CodeRecognizer.instance.fallbackFormat = null;
        session.gravityInfusionConfig = new BindingSession().gravityInfusionConfig; // as a fresh process has it
        session.editingGravityConfig = null;
        session.gravityInfusionOptions = null;
    }

    @After
    public void tearDown() {
        // Pending HTTP calls finish first, so no reply lands after the activities are destroyed or
        // the server has stopped.
        Await.httpCallsDone();
        for (ActivityController<?> controller : controllers) {
            // Activities already destroyed are skipped; the rest go through pause, stop and
            // destroy in that order.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        CodeRecognizer.instance.fallbackFormat = null;
        server.stop();
    }

    @Test
    public void editIconOpensScreenShowingCurrentConfig() {
        scanGravity(ICU_GRAVITY);
        // The live config is edited before the screen opens, so every field checked below must be
        // read from it at start.
        GravityInfusionCfg cfg = session.gravityInfusionConfig;
        // Option lists keep the server's order, not the pickers' sorted order; here, index 2 is
        // the bottle the screen shows as 250ml.
        cfg.setInfusionBottleInfo(session.gravityInfusionOptions.getBottleInfoList().get(2));
        // Additions 0 and 3 appear as "Vitamin C、Insulin", so the text follows the list's order
        // and joins the names with 、.
        cfg.getAdditonList().add(session.gravityInfusionOptions.getAdditionInfoList().get(0));
        cfg.getAdditonList().add(session.gravityInfusionOptions.getAdditionInfoList().get(3));
        cfg.setDrugName("Glucose");
        cfg.setDropConst(45);

        GravityInfusionActivity screen = openSettings();
        assertEquals("250ml", text(screen, R.id.tv_volume));
        assertEquals(screen.getString(R.string.liquid_type_solution), text(screen, R.id.tv_liquid_type));
        assertEquals("45", text(screen, R.id.et_drops));
        assertEquals("Glucose", text(screen, R.id.et_drug_name));
        // With no prescription, the drug name stays editable.
        assertTrue(screen.drugNameEdit.isFocusable());
        assertEquals("Vitamin C、Insulin", text(screen, R.id.tv_additions));
        // The screen works on a copy, not on the live config object.
        assertNotSame(cfg, session.editingGravityConfig);
    }

    @Test
    public void dropsEmptyOnFocusLossAndOutOfRangeOnDone() {
        scanGravity(ICU_GRAVITY);
        GravityInfusionActivity screen = openSettings();
        int defaultDrops = AppSettings.instance.getDefaultDrops();

        // A value that the empty entry must replace with the default drop count on focus loss.
        session.editingGravityConfig.setDropConst(33);
        enterDrops(screen, "");
        loseFocus(screen);
        assertEquals(String.valueOf(defaultDrops), screen.dropsEdit.getText().toString());
        assertEquals(defaultDrops, session.editingGravityConfig.getDropConst());

        // Here the Done action alone clamps: 80 becomes the upper bound 60 and shows the
        // out_of_range toast.
        screen.dropsEdit.setText("80");
        screen.dropsEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("60", screen.dropsEdit.getText().toString());
        assertEquals(60, session.editingGravityConfig.getDropConst());
        assertEquals(screen.getString(R.string.out_of_range), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickersListSortedOptionsConfirmAppliesCancelCloses() {
        scanGravity(ICU_GRAVITY);
        GravityInfusionActivity screen = openSettings();

        CheckBoxDialog volume = openPicker(screen, R.id.ll_volume);
        // Volumes are listed in ascending order, whatever the option list's order.
        assertEquals(Arrays.asList("100ml", "250ml", "500ml"), rows(volume, R.id.radiobtn_item_value));
        // Tapping a row's text picks it; confirm then applies the pick and closes the dialog.
        pick(volume, 1, R.id.radiobtn_item_value);
        volume.confirmButton.performClick();
        assertFalse(volume.isShowing());
        assertEquals("250ml", text(screen, R.id.tv_volume));

        CheckBoxDialog liquid = openPicker(screen, R.id.ll_liquid_type);
        // Liquid types are listed in index order.
        assertEquals(Arrays.asList(screen.getString(R.string.liquid_type_solution),
                screen.getString(R.string.liquid_type_blood),
                screen.getString(R.string.liquid_type_enteral_nutrition)), rows(liquid, R.id.radiobtn_item_value));
        pick(liquid, 1, R.id.radiobtn_item_value);
        liquid.confirmButton.performClick();
        assertEquals(screen.getString(R.string.liquid_type_blood), text(screen, R.id.tv_liquid_type));

        CheckBoxDialog additions = openPicker(screen, R.id.ll_additions);
        // Additions are sorted by name with String.compareTo, so Calcium Gluconate comes before
        // Dexamethasone, which comes before Heparin Sodium.
        assertEquals(Arrays.asList("Calcium Gluconate", "Dexamethasone", "Heparin Sodium", "Insulin",
                "Potassium Chloride", "Vitamin C"), rows(additions, R.id.checkbox_item_value));
        pick(additions, 3, R.id.chkBox_item);
        // Row 3 is ticked by its box and row 0 by its name. The text lists Insulin first, in tick
        // order rather than name order.
        pick(additions, 0, R.id.checkbox_item_value);
        additions.confirmButton.performClick();
        assertEquals("Insulin、Calcium Gluconate", text(screen, R.id.tv_additions));
        CheckBoxDialog cancelled = openPicker(screen, R.id.ll_additions);
        pick(cancelled, 1, R.id.chkBox_item);
        // Cancel drops the new tick, and the config keeps its two additions.
        cancelled.cancelButton.performClick();
        assertEquals(2, session.editingGravityConfig.getAdditonList().size());

        CheckBoxDialog again = openPicker(screen, R.id.ll_volume);
        pick(again, 2, R.id.radiobtn_item_value);
        // Cancelling after picking 500ml keeps the confirmed 250ml in both the config and the
        // screen.
        again.cancelButton.performClick();
        assertFalse(again.isShowing());
        assertEquals(250f, session.editingGravityConfig.getInfusionBottleInfo().getSpecification_ml(), 0f);
        assertEquals("250ml", text(screen, R.id.tv_volume));
    }

    @Test
    public void submitMakesEditedConfigTheMainScreensAndBackDiscards() {
        scanGravity(ICU_GRAVITY);
        GravityInfusionActivity screen = openSettings();
        CheckBoxDialog volume = openPicker(screen, R.id.ll_volume);
        pick(volume, 2, R.id.radiobtn_item_value);
        volume.confirmButton.performClick();
        enterDrops(screen, "40");
        screen.dropsEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        GravityInfusionCfg edited = session.editingGravityConfig;

        // Submit makes the edited copy itself the live config and restarts the main screen with
        // FLAG_ACTIVITY_CLEAR_TOP.
        screen.findViewById(R.id.btn_submit).performClick();
        assertSame(edited, session.gravityInfusionConfig);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanCodeMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The same main activity is still alive, so its first row is expected to show the
        // submitted 500ml and 40 drops.
        View row = main.deviceCodeRecycler.getChildAt(0);
        assertEquals("500ml", ((TextView) row.findViewById(R.id.tv_volume)).getText().toString());
        assertEquals("40", ((TextView) row.findViewById(R.id.tv_drops)).getText().toString());

        GravityInfusionActivity second = openSettings();
        CheckBoxDialog other = openPicker(second, R.id.ll_volume);
        pick(other, 0, R.id.radiobtn_item_value);
        other.confirmButton.performClick();
        // Back finishes the second screen and clears editingGravityConfig. The live config keeps
        // the 500ml submitted earlier, ignoring the confirmed 100ml pick.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
        assertNull(session.editingGravityConfig);
        assertEquals(500f, session.gravityInfusionConfig.getInfusionBottleInfo().getSpecification_ml(), 0f);
    }

    @Test
    public void dropsClampToTenToSixtyAndNonNumbersShowDefault() {
        scanGravity(ICU_GRAVITY);
        GravityInfusionActivity screen = openSettings();
        int defaultDrops = AppSettings.instance.getDefaultDrops();

        // On focus loss, 5 is raised to the lower bound 10, 35 is kept, and the non-numeric x1
        // becomes the default.
        enterDrops(screen, "5");
        loseFocus(screen);
        assertEquals("10", screen.dropsEdit.getText().toString());
        assertEquals(10, session.editingGravityConfig.getDropConst());
        enterDrops(screen, "35");
        loseFocus(screen);
        assertEquals(35, session.editingGravityConfig.getDropConst());
        enterDrops(screen, "x1");
        loseFocus(screen);
        assertEquals(String.valueOf(defaultDrops), screen.dropsEdit.getText().toString());
        assertEquals(defaultDrops, session.editingGravityConfig.getDropConst());

        // With Done the same bounds hold, and 60 itself is accepted.
        screen.dropsEdit.setText("9");
        screen.dropsEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("10", screen.dropsEdit.getText().toString());
        assertEquals(10, session.editingGravityConfig.getDropConst());
        screen.dropsEdit.setText("60");
        screen.dropsEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("60", screen.dropsEdit.getText().toString());
        assertEquals(60, session.editingGravityConfig.getDropConst());
        // A number beyond int range is expected to fall back to the default rather than clamp to
        // 60.
        screen.dropsEdit.setText("99999999999");
        screen.dropsEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(String.valueOf(defaultDrops), screen.dropsEdit.getText().toString());
        assertEquals(defaultDrops, session.editingGravityConfig.getDropConst());
        assertEquals(screen.getString(R.string.out_of_range), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void additionsCapAtFiveAndNameTapToggles() {
        scanGravity(ICU_GRAVITY);
        GravityInfusionActivity screen = openSettings();
        CheckBoxDialog additions = openPicker(screen, R.id.ll_additions);
        // Ticking all six boxes in turn: the sixth is refused with max_addition_hint and stays
        // unticked.
        for (int i = 0; i < 6; i++) {
            pick(additions, i, R.id.chkBox_item);
        }
        assertEquals(screen.getString(R.string.max_addition_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(box(additions, 5).isChecked());
        pick(additions, 1, R.id.checkbox_item_value); // a name tap unticks a box ticked in this dialog
        assertFalse(box(additions, 1).isChecked());
        pick(additions, 5, R.id.checkbox_item_value); // and ticks an unticked one
        assertTrue(box(additions, 5).isChecked());
        pick(additions, 1, R.id.checkbox_item_value); // a sixth by name is refused too
        assertFalse(box(additions, 1).isChecked());
        // Boxes 0, 2, 3, 4 and 5 are ticked at this point; tapping box 3 unticks Insulin, leaving
        // the four names checked below.
        pick(additions, 3, R.id.chkBox_item);
        additions.confirmButton.performClick();
        assertEquals(4, session.editingGravityConfig.getAdditonList().size());
        assertEquals("Calcium Gluconate、Heparin Sodium、Potassium Chloride、Vitamin C",
                text(screen, R.id.tv_additions));
    }

    @Test
    public void submitAsksForVolumeThenLiquidTypeAndDepartmentWithoutAdditionsHints() {
        scanGravity(CCU_GRAVITY);
        GravityInfusionCfg submitted = session.gravityInfusionConfig;
        GravityInfusionActivity screen = openSettings();

        // With no addition options, the row shows gravity_option_addition_hint instead of a
        // picker.
        screen.findViewById(R.id.ll_additions).performClick();
        assertEquals(screen.getString(R.string.gravity_option_addition_hint), ShadowToast.getTextOfLatestToast());

        // Submitting with no volume opens the volume picker titled amount and toasts the reason.
        // Once a volume is chosen, the next submit asks for the liquid type.
        screen.findViewById(R.id.btn_submit).performClick();
        CheckBoxDialog volume = (CheckBoxDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.amount), volume.titleView.getText().toString());
        assertEquals(screen.getString(R.string.drug_liquid_amount_select), ShadowToast.getTextOfLatestToast());
        pick(volume, 0, R.id.radiobtn_item_value);
        volume.confirmButton.performClick();

        screen.findViewById(R.id.btn_submit).performClick();
        CheckBoxDialog liquid = (CheckBoxDialog) ShadowDialog.getLatestDialog();
        assertTrue(liquid.isShowing());
        assertEquals(screen.getString(R.string.drug_liquid_type), liquid.titleView.getText().toString());
        assertEquals(screen.getString(R.string.drug_liquid_type_select), ShadowToast.getTextOfLatestToast());
        // Neither attempt submits: the live config is the same object and no activity was started.
        assertSame(submitted, session.gravityInfusionConfig);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void prescriptionLocksVolumeAndDrugNameOnlyWithPrescriptionFormat() {
        scanGravity(ICU_GRAVITY);
        // A prescription with vtbi 500 and two drugs, set after the scan and before the screen
        // opens.
        session.setPrescription(JSON.parseObject("{\"id\":\"RX20240001\",\"vtbi\":500,\"patientId\":\"100001\","
                + "\"drugInfoArray\":[{\"drugName\":\"NaCl\"},{\"drugName\":\"KCl\"}]}", PrescriptionInfo.class));

        GravityInfusionActivity typed = openSettings();
        assertTrue(typed.drugNameEdit.isFocusable());
        // Without a code format, the drug name stays editable, and tapping the volume row is
        // expected to open no dialog at all.
        typed.findViewById(R.id.ll_volume).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Back closes this screen before the second one opens.
        typed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // With a fallback format set, the prescription locks the drug name, fills it with the drug
        // names joined by commas, and shows vtbi as 500ml.
        CodeRecognizer.instance.fallbackFormat = new CodeFormat();
        GravityInfusionActivity locked = openSettings();
        assertFalse(locked.drugNameEdit.isFocusable());
        assertEquals("NaCl,KCl", text(locked, R.id.et_drug_name));
        assertEquals("500ml", text(locked, R.id.tv_volume));
    }

    private void scanGravity(String code) {
        // Builds a fresh main screen for each scan and sends the code as a broadcast with its
        // BARCODE extra.
        main = track(Robolectric.buildActivity(ScanCodeMainActivity.class).setup()).get();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", code));
        // Waits for both the options reply and the device row, since the settings screen reads
        // both; openSettings clicks that first row.
        Await.until(() -> session.gravityInfusionOptions != null && main.deviceCodeRecycler.getChildCount() == 1);
    }

    private GravityInfusionActivity openSettings() {
        // The edit icon only starts an intent. The screen is then built from that intent and
        // tracked for tearDown.
        main.deviceCodeRecycler.getChildAt(0).findViewById(R.id.img_edit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GravityInfusionActivity.class.getName(), intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(GravityInfusionActivity.class, intent).setup()).get();
    }

    private <T extends ActivityController<?>> T track(T controller) {
        controllers.add(controller);
        return controller;
    }

    private static CheckBoxDialog openPicker(GravityInfusionActivity screen, int rowId) {
        screen.findViewById(rowId).performClick();
        // Takes the most recently shown dialog, which must be the one this tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (CheckBoxDialog) dialog;
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, so the whole list must fit
     * for these checks.
     */
    private static List<String> rows(CheckBoxDialog dialog, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < dialog.recyclerView.getChildCount(); i++) {
            texts.add(((TextView) dialog.recyclerView.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * row is the child index, which equals the list position while every row is laid out.
     */
    private static void pick(CheckBoxDialog dialog, int row, int viewId) {
        dialog.recyclerView.getChildAt(row).findViewById(viewId).performClick();
    }

    /**
     * Only valid for additions rows, which hold a check box.
     */
    private static CheckBox box(CheckBoxDialog dialog, int row) {
        return dialog.recyclerView.getChildAt(row).findViewById(R.id.chkBox_item);
    }

    private static void enterDrops(GravityInfusionActivity screen, String drops) {
        screen.dropsEdit.requestFocus();
        shadowOf(screen).setCurrentFocus(screen.dropsEdit); // Robolectric does not track it itself
        screen.dropsEdit.setText(drops);
    }

    // a touch outside the focused field takes the focus away, as on the device
    private static void loseFocus(GravityInfusionActivity screen) {
        // Only an ACTION_DOWN at (1, 1) is sent; the screen is expected to drop focus on that
        // alone.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static String text(GravityInfusionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
