/*
 * Row holder for an addition checkbox; ScanListAdapter assigns checkBox and valueView right after
 * construction, and both are null until then.
 */
package app.device.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

public final class CheckBoxViewHolder extends RecyclerViewHolder {
    public CheckBox checkBox;
    public TextView valueView;
    public CheckBoxViewHolder(View itemView) {
        super(itemView);
    }
}
