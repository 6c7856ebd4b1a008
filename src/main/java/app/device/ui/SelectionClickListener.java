/*
 * Moves the adapter's selection to one item when a row's label (type 0) or radio button (type 1)
 * is clicked. It then redraws every row, so only items equal to the new selection show as checked.
 */
package app.device.ui;

import android.view.View;

public final class SelectionClickListener implements View.OnClickListener {

  public final int selectionType;
  public final InfusionListAdapter adapter;
  public final Object item;

  public SelectionClickListener(InfusionListAdapter adapter, Object item, int selectionType) {
    this.selectionType = selectionType;
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    switch (selectionType) {
      case 0: {
        adapter.selectedItem = item;
        adapter.notifyDataSetChanged();
      }
      break;
      default: {
        adapter.selectedItem = item;
        adapter.notifyDataSetChanged();
      }
      break;
    }
  }
}
