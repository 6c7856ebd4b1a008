/*
 * One listener class serves several buttons. The int type picks the action in onClick, and target
 * holds the object that action needs, cast to the class that case expects. Most cases read or
 * change the shared BindingSession.instance and then announce the change through the default
 * EventBus. Case 12 opens a dialog instead, and gives its confirm and cancel buttons their own
 * listeners.
 */
package actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.GravityInfusionActivity;
import com.wellania.scancode.activity.base.BaseToolbarActivity;
import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.BedInfo;

import org.greenrobot.eventbus.EventBus;

import app.device.ui.BedInfoEditListener;
import app.device.ui.DeviceCodeViewHolder;
import app.device.ui.ScanListAdapter;
import app.scancode.event.PatientInfoChangedEvent;
import app.scancode.session.BindingSession;
import app.scancode.ui.CheckBoxDialog;
import app.scancode.ui.DialogClickListener;

/**
 * Click handlers told apart by type: 7 CheckBoxDialog cancel, 9 device row delete, 10 gravity row
 * edit, 11 patient/bed row delete, 12 bed edit, 13 prescription row delete, 14 toolbar navigation.
 * Row deletes change the session, whose events redraw the main screen.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the case in onClick and must agree with the class of target, or the cast in that
     * case throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Read once per click; every case shares this one session object.
        BindingSession session = BindingSession.instance;
        switch (type) {
            case 7:
                ((CheckBoxDialog) target).dismiss();
                break;
            case 9:
                // Removal goes through ArrayList.remove(Object), so it matches by equals. The
                // event is posted here because the list is changed directly rather than through
                // addDeviceInfo.
                session.deviceInfoList.remove(((DeviceCodeViewHolder) target).device);
                EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
                break;
            case 10: {
                Context context = ((ScanListAdapter) target).context;
                // Starts the gravity infusion screen with no extras, from the adapter's context.
                context.startActivity(new Intent(context, GravityInfusionActivity.class));
                break;
            }
            case 11:
                // The row shows the patient, or the bed while there is none; with the patient gone
                // the next scan is a patient scan again.
                if (session.patientInfo != null) {
                    session.patientInfo = null;
                    session.pendingInfo = null;
                } else {
                    session.bedInfo = null;
                }
                EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.PATIENT_INFO_CHANGED));
                break;
            case 12: {
                BedInfo bedInfo = session.bedInfo;
                // Without a bed there is nothing to edit, so the click is ignored and no dialog is
                // built.
                if (bedInfo == null) {
                    break;
                }
                Context context = ((ScanListAdapter) target).context;
                // Inflated with a null parent because the AlertDialog provides the window the view
                // is shown in.
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
                AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
                EditText bedNoInput = view.findViewById(R.id.et_bed_no);
                EditText roomNoInput = view.findViewById(R.id.et_room_no);
                // Both fields are prefilled from the current bed, so the user edits the existing
                // values rather than typing from scratch.
                bedNoInput.setText(bedInfo.getBedNo());
                roomNoInput.setText(bedInfo.getRoomNo());
                view.findViewById(R.id.btn_confirm).setOnClickListener(new BedInfoEditListener(bedNoInput, roomNoInput, dialog));
                view.findViewById(R.id.btn_cancel).setOnClickListener(new DialogClickListener(dialog, 0));
                dialog.show();
                break;
            }
            case 13:
                // setPrescription(null) both clears the prescription and posts
                // PRESCRIPTION_INFO_CHANGED, so no separate post is needed.
                session.setPrescription(null);
                break;
            case 14:
                ((BaseToolbarActivity) target).onNavigateBack();
                break;
            // Any type without a case is ignored without error.
            default:
                break;
        }
    }
}
