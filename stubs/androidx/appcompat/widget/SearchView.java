// Stand-in for AppCompat's SearchView (AndroidX, not served): a search box container whose s() submits
// the query, which takes the soft keyboard and the focus away from it.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only hides the keyboard and drops focus; this stub holds no query and calls no query
     * listener.
     */
    public void s() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        clearFocus();
    }
}
