/*
 * Applies the bed and room numbers typed into an edit dialog to the shared binding session's bed
 * record, then closes the dialog. A click reads both inputs, then writes the bed number and the
 * room number in turn. It posts a PATIENT_INFO_CHANGED event after each write, so a single click
 * can post two events.
 */
package app.device.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.BedInfo;

import org.greenrobot.eventbus.EventBus;
import app.scancode.session.BindingSession;
import app.scancode.event.PatientInfoChangedEvent;

public final class BedInfoEditListener implements View.OnClickListener {
  
  public final EditText bedNoInput;
  public final EditText roomNoInput;
  public final AlertDialog editDialog;
  
  public BedInfoEditListener(EditText bedNoInput, EditText roomNoInput, AlertDialog editDialog) {
    this.bedNoInput = bedNoInput;
    this.roomNoInput = roomNoInput;
    this.editDialog = editDialog;
  }
  
  @Override
  public final void onClick(View view) {
    String bedNo = bedNoInput.getText().toString();
    String roomNo = roomNoInput.getText().toString();
    
    final BindingSession session = BindingSession.instance;
    BedInfo bedInfo;
    
    // With no bed record in the session nothing is stored or posted, but the dialog is still
    // dismissed below.
    if ((bedInfo = session.bedInfo) != null) {
      bedInfo.setBedNo(bedNo);
      EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.PATIENT_INFO_CHANGED));
    }
    if ((bedInfo = session.bedInfo) != null) {
      bedInfo.setRoomNo(roomNo);
      EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.PATIENT_INFO_CHANGED));
    }
    editDialog.dismiss();
  }
}
