// Stand-in for AndroidX core's accessibility view command (not served).
package g0;

import android.view.View;

public interface l_2 {
    boolean d(View view);
}
