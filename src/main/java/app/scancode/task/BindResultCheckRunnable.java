/*
 * Runs after a delay and picks which stored bind result to show, from the activity's
 * patientBindResult, gravitySubmitResult and bedInfoResult fields and the shared session. A result
 * that has not arrived by then counts as a timeout.
 */
package app.scancode.task;

import com.wellania.scancode.activity.ResultType;
import com.wellania.scancode.activity.ScanCodeMainActivity;

import app.scancode.event.BindResultEvent;
import app.scancode.session.BindingSession;

/**
 * The bind dialog's check 3 s after ScanCodeMainActivity.showBindDialog (type 17; other types do
 * nothing).
 */
public final class BindResultCheckRunnable implements Runnable {
    /**
     * Only 17 has a case, and it requires target to be a ScanCodeMainActivity.
     */
    public final int type;
    public final Object target;

    public BindResultCheckRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 17: {
                ScanCodeMainActivity activity = (ScanCodeMainActivity) target;
                BindingSession session = BindingSession.instance;
                BindResultEvent result;
                // Gravity mode is judged from the device list when this runs, not when the dialog
                // opened.
                if (session.isGravityMode()) {
                    // With a patient the patient bind went out too; its failure is shown first.
                    BindResultEvent patientResult = activity.patientBindResult;
                    // Example: with a patient whose bind succeeded, the gravity submit result is
                    // shown; with that bind absent or failed, the patient result (possibly null)
                    // is shown instead.
                    if (session.patientInfo != null
                            && (patientResult == null || patientResult.resultType != ResultType.RESULT_TYPE_SUCCESS)) {
                        result = patientResult;
                    } else {
                        result = activity.gravitySubmitResult;
                    }
                } else if (session.patientInfo != null) {
                    result = activity.patientBindResult;
                } else {
                    result = activity.bedInfoResult;
                }
                // A null result means the chosen request has not answered yet, and it is reported
                // as a timeout.
                if (result != null) {
                    ScanCodeMainActivity.handleBindResult(activity, result);
                } else {
                    activity.bindDialog.showTimeoutError();
                }
                break;
            }
            default:
                break;
        }
    }
}
