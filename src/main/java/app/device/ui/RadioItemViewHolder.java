/*
 * Holds the radio button and label of one row in the adapter's single-choice list.
 */
package app.device.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import recycler.RecyclerViewHolder;

public final class RadioItemViewHolder extends RecyclerViewHolder {
  
  public RadioButton radioButton;
  public TextView itemValueText;
  
  public RadioItemViewHolder(View view) {
    super(view);
  }
}
