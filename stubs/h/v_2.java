// Stand-in for a MediaBrowser connection-callback factory (AndroidX media internals, not served): the
// callback a and the browser client b it serves.
package h;

import android.support.v4.media.c_2;

public class v_2 {
    public Object a;
    public c_2 b;
}
