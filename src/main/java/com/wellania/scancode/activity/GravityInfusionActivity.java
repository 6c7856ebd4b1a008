/*
 * Lets the user edit a gravity infusion setup on a copy of the session's submitted configuration.
 * onCreate turns the submitted BindingSession.gravityInfusionConfig into JSON and parses it back
 * into editingGravityConfig. It then binds the views and calls refreshView to show that copy. Taps
 * on the volume, liquid type and additions rows can open CheckBoxDialog pickers, and a
 * PatientInfoChangedEvent can redraw the screen. Submit checks that volume and liquid type are
 * set, stores the copy as the submitted configuration, posts GRAVITY_CONFIG_CHANGED and returns to
 * ScanCodeMainActivity, while going back clears the copy instead. The activity stays registered on
 * the default EventBus from onCreate until onDestroy.
 */
package com.wellania.scancode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.f_2;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.scancode.session.BindingSession;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseToolbarActivity;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;
import com.wellania.scancode.model.GravityInfusionBottleInfo;
import com.wellania.scancode.model.GravityInfusionCfg;
import com.wellania.scancode.model.GravityInfusionLiquidType;

import app.scancode.decode.CodeRecognizer;

import java.util.List;

import com.alibaba.fastjson.serializer.SerializeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.scancode.event.PatientInfoChangedEvent;
import com.wellania.scancode.manager.event.SystemEventType;

import app.scancode.ui.CheckBoxDialog;
import app.scancode.ui.GravityInfusionEditorListener;
import app.scancode.ui.GravityInfusionFocusListener;

/**
 * Screen for editing the gravity infusion setup. It works on BindingSession.editingGravityConfig and
 * copies it to gravityInfusionConfig only on a valid submit.
 */
public class GravityInfusionActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * These views are null until onCreate binds them, and refreshView and onClick write to them
     * without null checks.
     */
    public TextView liquidTypeText;
    public TextView volumeText;
    public TextView additionsText;
    public EditText dropsEdit;
    public EditText drugNameEdit;
    public View dripDivider, drugDivider;
    public LinearLayout volumeLayout, additionsLayout, liquidTypeLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        BindingSession session = BindingSession.instance;
        GravityInfusionCfg submittedCfg = session.gravityInfusionConfig;
        String cfgJson;
        if (submittedCfg == null) {
            cfgJson = "";
        } else {
            // The copy is made by this round trip: the config is serialized with the global
            // SerializeConfig and no extra features, then parsed back into a separate
            // GravityInfusionCfg.
            cfgJson = JSON.toJSONString(submittedCfg, SerializeConfig.globalInstance, new SerializerFeature[0]);
        }
        // edit a copy so the submitted configuration stays unchanged until submit
        session.editingGravityConfig = JSON.parseObject(cfgJson, GravityInfusionCfg.class);
        setContentView(R.layout.activity_infusion_setting);
        additionsText = findViewById(R.id.tv_additions);
        dropsEdit = findViewById(R.id.et_drops);
        drugNameEdit = findViewById(R.id.et_drug_name);
        dripDivider = findViewById(R.id.view_divider_drip);
        drugDivider = findViewById(R.id.view_divider_drug);
        // Both listeners of the drug name field get index 0, and both listeners of the drops field
        // below get 1.
        drugNameEdit.setOnFocusChangeListener(new GravityInfusionFocusListener(GravityInfusionActivity.this, 0));
        drugNameEdit.setOnEditorActionListener(new GravityInfusionEditorListener(GravityInfusionActivity.this, 0));
        // Without a prescription format the drug name is typed by hand. With one, the field is
        // read-only only when the session holds a prescription.
        if (CodeRecognizer.instance.fallbackFormat == null) {
            if (drugNameEdit != null) {
                drugNameEdit.setFocusable(true);
                drugNameEdit.setFocusableInTouchMode(true);
                drugNameEdit.setLongClickable(true);
                drugNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        } else {
            if (session.prescriptionInfo != null) {
                drugNameEdit.setTextColor(getResources().getColor(R.color.text_normal_color, null));
                drugNameEdit.setText(session.buildDrugName());
                if (drugNameEdit != null) {
                    drugNameEdit.setFocusable(false);
                    drugNameEdit.setFocusableInTouchMode(false);
                    drugNameEdit.setLongClickable(false);
                    drugNameEdit.setInputType(InputType.TYPE_NULL);
                }
            } else {
                if (drugNameEdit != null) {
                    drugNameEdit.setFocusable(true);
                    drugNameEdit.setFocusableInTouchMode(true);
                    drugNameEdit.setLongClickable(true);
                    drugNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        }

        Button submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);

        dropsEdit.setOnFocusChangeListener(new GravityInfusionFocusListener(GravityInfusionActivity.this, 1));
        dropsEdit.setOnEditorActionListener(new GravityInfusionEditorListener(GravityInfusionActivity.this, 1));

        liquidTypeText = findViewById(R.id.tv_liquid_type);
        volumeText = findViewById(R.id.tv_volume);
        additionsLayout = findViewById(R.id.ll_additions);
        liquidTypeLayout = findViewById(R.id.ll_liquid_type);
        volumeLayout = findViewById(R.id.ll_volume);
        LinearLayout dropsAreaLayout = findViewById(R.id.ll_drops_area);
        // A tap anywhere in the drops area reaches onClick, which focuses dropsEdit and opens the
        // keyboard.
        dropsAreaLayout.setOnClickListener(this);
        volumeLayout.setOnClickListener(this);
        additionsLayout.setOnClickListener(this);
        liquidTypeLayout.setOnClickListener(this);
        // This runs last, after all views are bound. When editingGravityConfig is set it overwrites the drug
        // name text set above with the configuration's own name.
        refreshView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // hides the keyboard when a touch lands outside the focused input field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The bounds are in window coordinates and the test is
        // strict, so a touch on an edge counts as outside: a field at left 100 with width 200 has
        // right 300, and a touch at x 300 hides the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view instanceof EditText) {
                int[] location = new int[]{0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();

                if (!(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom)) {
                    hideKeyboard(view);
                }
            }
            // Down events still go through the normal Activity dispatch after the check, so the
            // touched view receives them.
            return super.dispatchTouchEvent(ev);
        }
        // Other actions take the same route that Activity's own dispatch gives them: the window's
        // views first, then onTouchEvent if none of them consumed the event.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // discards the unsaved edits and leaves the screen
    @Override
    public final void onNavigateBack() {
        // gravityInfusionConfig is not touched, so the last submitted setup stays in force.
        BindingSession.instance.editingGravityConfig = null;
        finish();
    }

    /**
     * Hides the soft keyboard for the view's window and then clears the view's focus. It does
     * nothing when either the service or the view is null.
     */
    public final void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            view.clearFocus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceviceSystemEvent(PatientInfoChangedEvent event) {
        // Only the SystemEventType whose ordinal is 1 triggers a redraw, so reordering that enum's
        // constants changes which event does.
        switch (event.type.ordinal()) {
            case 1: {
                refreshView();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        int viewID = view.getId();
        if (viewID == R.id.btn_submit) {
            BindingSession session = BindingSession.instance;
            GravityInfusionCfg cfg = session.editingGravityConfig;
            GravityInfusionBottleInfo bottleInfo = cfg.getInfusionBottleInfo();
            GravityInfusionLiquidType liquidType = cfg.getLiquidTypeInfo();
            // Volume is checked before liquid type, so at most one picker opens per tap. A missing
            // volume goes through the volume row's own handler, which opens no dialog when the
            // session holds a prescription; in that case only the toast appears. Drug name and
            // drops are not checked here.
            if (bottleInfo == null) {
                volumeLayout.callOnClick();
                f_2.showToast(GravityInfusionActivity.this, R.string.drug_liquid_amount_select, Toast.LENGTH_SHORT);
            } else if (liquidType == null) {
                liquidTypeLayout.callOnClick();
                f_2.showToast(GravityInfusionActivity.this, R.string.drug_liquid_type_select, Toast.LENGTH_SHORT);
            } else {
                // Only here does the edited configuration become the submitted one. The main screen
                // below is brought back (not created anew) and redraws its gravity row.
                session.gravityInfusionConfig = cfg;
                // This screen is still registered on the bus, so its own onReceviceSystemEvent
                // also receives this event.
                EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
                Intent intent = new Intent(this, ScanCodeMainActivity.class);
                // When ScanCodeMainActivity is already in the task, CLEAR_TOP finishes the
                // activities above it. SINGLE_TOP then hands the intent to that existing instance
                // instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else if (viewID == R.id.ll_drops_area) {
            EditText editText = dropsEdit;
            if (editText != null) {
                editText.requestFocus();
                // Placing the cursor after the last character means typing appends; for text "20"
                // the selection is set to 2.
                editText.setSelection(editText.getText().toString().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
        } else if (viewID == R.id.ll_volume) {
            // Volume can be picked only when the session holds no prescription. Otherwise the tap
            // does nothing.
            if (BindingSession.instance.prescriptionInfo == null) {
                // The int passed to CheckBoxDialog is the only difference between the three
                // dialogs opened here: 2 for volume, 1 for liquid type and 3 for additions.
                new CheckBoxDialog(GravityInfusionActivity.this, 2).show();
            }
        } else if (viewID == R.id.ll_liquid_type) {
            new CheckBoxDialog(GravityInfusionActivity.this, 1).show();
        } else if (viewID == R.id.ll_additions) {
            // The choices come from gravityInfusionOptions, not from the edited configuration. A null or
            // empty list shows a hint instead of the dialog.
            List<GravityInfusionAdditionInfo> infoList = BindingSession.instance.gravityInfusionOptions.getAdditionInfoList();
            if (infoList != null && infoList.size() > 0) {
                new CheckBoxDialog(GravityInfusionActivity.this, 3).show();
            } else {
                f_2.showToast(GravityInfusionActivity.this, R.string.gravity_option_addition_hint, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Copies editingGravityConfig into the views and does nothing while it is null. Volume and liquid type
     * keep their previous text when absent.
     */
    public final void refreshView() {
        GravityInfusionCfg cfg = BindingSession.instance.editingGravityConfig;
        if (cfg != null) {
            String drugName = cfg.getDrugName();
            // Drug name, drops and additions are always overwritten while a copy exists, and a
            // null name becomes empty text.
            drugNameEdit.setText(drugName != null ? drugName : "");
            GravityInfusionBottleInfo bottleInfo = cfg.getInfusionBottleInfo();
            if (bottleInfo != null) {
                float volume = bottleInfo.getSpecification_ml();
                // The float volume is cut to its whole part, so 250.7 is shown as "250ml".
                volumeText.setText(((int) volume) + "ml");
            }
            GravityInfusionLiquidType liquidType = cfg.getLiquidTypeInfo();
            if (liquidType != null) {
                String name = liquidType.getName();
                liquidTypeText.setText(name != null ? name : "");
            }
            int drops = cfg.getDropConst();
            // The stored int replaces whatever the field currently shows; for example, 20 becomes
            // "20".
            dropsEdit.setText(drops + "");
            List<GravityInfusionAdditionInfo> infoList = cfg.getAdditonList();
            String names = "";
            // Names are joined with "、", so A, B and C give "A、B、C". A null or empty list clears
            // the text.
            if (infoList != null && infoList.size() > 0) {
                for (GravityInfusionAdditionInfo info : infoList) {
                    if (names.equals("")) {
                        names = info.getName();
                    } else {
                        names = names + "、" + info.getName();
                    }
                }
            }
            additionsText.setText(names);
        }
    }
}
