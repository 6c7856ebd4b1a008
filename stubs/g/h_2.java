// Stand-in for AppCompat's cascading menu popup (AndroidX internals, not served): handler i, showing
// menus k.
package g;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class h_2 {
    public final Handler i = new Handler(Looper.getMainLooper());
    public final ArrayList k = new ArrayList();
}
