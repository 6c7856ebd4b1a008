// Stand-in for a library time-based cache (not served): its time unit.
package k4;

import java.util.concurrent.TimeUnit;

public class g_2 {

    public final TimeUnit a;

    public g_2(TimeUnit unit) {
        a = unit;
    }
}
