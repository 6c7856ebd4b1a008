// Stand-in for AndroidX core's window-insets listener (not served).
package f0;

import android.view.View;

public interface k_2 {
    f0_2 h(View view, f0_2 insets);
}
