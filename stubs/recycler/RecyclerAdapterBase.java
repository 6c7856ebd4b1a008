// Stand-in for the app's bundled RecyclerView adapter base (library code): an AndroidX
// RecyclerView.Adapter over RecyclerViewHolder whose onCreateViewHolder takes the RecyclerView.
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerAdapterBase extends RecyclerView.Adapter<RecyclerViewHolder> {

    @Override
    public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }

    public abstract RecyclerViewHolder onCreateViewHolder(RecyclerView parent, int viewType);
}
