// Stand-in for AndroidX core's ViewCompat holder (not served): its per-view map.
package f0;

import java.util.WeakHashMap;

public class r_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
