// Stand-in for AndroidX FragmentManager (not served): cancellation signals per fragment (k), pending
// actions run by O(), fragment state moves by M().
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class v_2 {

    public final ConcurrentHashMap k = new ConcurrentHashMap();
    public final ArrayList<Runnable> pending = new ArrayList<>();

    /** Drops the fragment's animating view. */
    public void h(i_2 f) {
        if (f.I != null) {
            f.I.a = null;
        }
    }

    /** Moves the fragment to the state. */
    public void M(int newState, i_2 f) {
        f.c = newState;
    }

    /** Runs the pending actions. */
    public void O() {
        ArrayList<Runnable> actions = new ArrayList<>(pending);
        pending.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }
}
