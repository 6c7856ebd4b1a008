// Stand-in for AndroidX FragmentActivity (AndroidX is not served for a plain JVM build): the activity
// base AppCompatActivity extends, with the static request-code check callers make before
// requestPermissions / startActivityForResult.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * Request codes must fit in the lower 16 bits; the upper bits are reserved for fragment
     * indices.
     */
    public static void h(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }
}
