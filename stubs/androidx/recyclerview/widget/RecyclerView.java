// Stand-in for AndroidX RecyclerView (androidx.recyclerview, an AAR not served for this JVM build):
// a plain list that lays its adapter's rows out one under another as a LinearLayout. Rows are made
// by the adapter's onCreateViewHolder (with getItemViewType honoured), bound by onBindViewHolder,
// and re-bound, reusing holders of the same view type, on notifyDataSetChanged.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real RecyclerView, which creates and binds only the rows in view and lays nothing out
 * until a LayoutManager is set, this stub creates and binds a holder for every item as soon as an
 * adapter is set, with or without a layout manager.
 */
public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (layout instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layout).getOrientation());
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            adapter.recyclerViews.add(this);
            layoutRows();
        }
    }

    /** Makes the child views match the adapter: one row per item, each (re)bound to its position. */
    @SuppressWarnings("unchecked")
    void layoutRows() {
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != viewType) {
                ViewHolder created = adapter.onCreateViewHolder(this, viewType);
                created.itemViewType = viewType;
                if (holder == null) {
                    holders.add(created);
                    addView(created.itemView);
                } else {
                    holders.set(position, created);
                    removeViewAt(position);
                    addView(created.itemView, position);
                }
                holder = created;
            }
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
            removeViewAt(getChildCount() - 1);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Here the rows are re-created and re-bound at once, inside this call; the real adapter
         * only marks the data changed and rebinds on the next layout pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.layoutRows();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
