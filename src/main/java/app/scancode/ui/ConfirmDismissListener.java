/*
 * Handles the Confirm button for the liquid-type and amount dialogs. On click it tells the
 * InfusionListAdapter to write its selection into the config, then dismisses the dialog. Both mode
 * values take the same two steps.
 */
package app.scancode.ui;

import android.view.View;

import app.device.ui.InfusionListAdapter;

public final class ConfirmDismissListener implements View.OnClickListener {
    public final int mode;
    public final CheckBoxDialog dialog;
    public final InfusionListAdapter adapter;

    public ConfirmDismissListener(CheckBoxDialog checkBoxDialog, InfusionListAdapter infusionListAdapter, int mode) {
        this.mode = mode;
        this.dialog = checkBoxDialog;
        this.adapter = infusionListAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The selection is applied before dismiss, so the config already holds it once the
                // dialog is gone.
                this.adapter.applySelectionToConfig();
                this.dialog.dismiss();
                break;
            default:
                this.adapter.applySelectionToConfig();
                this.dialog.dismiss();
                break;
        }
    }
}
