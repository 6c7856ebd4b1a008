// Stand-in for the app's bundled RecyclerView row holder base (library code): an AndroidX
// RecyclerView.ViewHolder over its row view.
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
