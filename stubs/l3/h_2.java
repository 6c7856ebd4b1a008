// Stand-in for a library map owner (not served): b and g hold pending state, h posts to the main
// thread, i is the last camera position delivered.
package l3;

import android.os.Handler;
import android.os.Looper;

import c.z_2;

public class h_2 {
    public final g_2 b = new g_2();
    public final z_2 g = new z_2();
    public final Handler h = new Handler(Looper.getMainLooper());
    public b_2 i;
}
