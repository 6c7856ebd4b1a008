/*
 * Keeps the adapter's items list in step with one row's checkbox for the addition it was built
 * with: checking adds it, unchecking removes it. Every row's listener edits that same shared list,
 * so the five-entry limit counts all rows.
 */
package app.device.ui;

import android.support.v4.media.session.f_2;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.wellania.scancode.R;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;

public final class AdditionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ScanListAdapter adapter;
    public final GravityInfusionAdditionInfo addition;
    public AdditionCheckListener(ScanListAdapter adapter, GravityInfusionAdditionInfo addition) {
        this.adapter = adapter;
        this.addition = addition;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ScanListAdapter thisAdapter = adapter;
        GravityInfusionAdditionInfo info = addition;
        try {
            if (isChecked) {
                // An addition already in the list is not added twice.
                if (thisAdapter.items.contains(info)) return;

                // At most five additions may be selected
                if (thisAdapter.items.size() >= 5) {
                    f_2.showToast(thisAdapter.context, R.string.max_addition_hint, Toast.LENGTH_LONG);
                    // Unchecking here calls this listener again with false; that removal finds
                    // nothing because the addition was never added.
                    buttonView.setChecked(false);
                    return;
                }
                thisAdapter.items.add(info);
            } else {
                thisAdapter.items.remove(info);
            }
        } catch (Exception e) {
            // Exceptions are printed and dropped, so the checkbox keeps whatever state it has.
            e.printStackTrace();
        }
    }
}
