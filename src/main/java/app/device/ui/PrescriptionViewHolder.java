/*
 * Holds the text views of one prescription row, the prescription bound to it and the swipe
 * listener the adapter sets on each bind.
 */
package app.device.ui;

import android.view.View;
import android.widget.TextView;

import com.wellania.scancode.model.PrescriptionInfo;

import recycler.RecyclerViewHolder;
import recycler.SwipeListener;

public final class PrescriptionViewHolder extends RecyclerViewHolder {
  
  public SwipeListener swipeListener;
  public PrescriptionInfo prescription;
  public TextView volumeText;
  public TextView drugNameText;
  public TextView noteText;

  public PrescriptionViewHolder(View view) {
    super(view);
  }
}
