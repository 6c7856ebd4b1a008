// Stand-in for AndroidX SwipeRefreshLayout (pull-to-refresh container; the AndroidX AAR is not on the
// JVM class path): a FrameLayout that holds the refreshing flag and the refresh listener. No pull
// gesture or spinner is drawn; owners call the listener's onRefresh themselves.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private boolean refreshing;
    private OnRefreshListener listener;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the flag here; the real view also shows or hides its spinner.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}
