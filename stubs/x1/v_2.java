// Stand-in for Material's insets listener with relative padding (not served).
package x1;

import android.view.View;

import f0.f0_2;

public interface v_2 {
    f0_2 f(View view, f0_2 insets, w_2 padding);
}
