// Stand-in for AppCompat's Toolbar (AndroidX, not served): a horizontal bar with a navigation button
// (shown once a navigation listener is set) followed by the title, then any children from XML.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import h.h2_2;

public class Toolbar extends LinearLayout {

    // menu callback of the action bar that owns this toolbar
    public h2_2 I;
    private final ImageButton navButton;
    private final TextView titleView;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        navButton = new ImageButton(context);
        navButton.setVisibility(GONE);
        addView(navButton);
        titleView = new TextView(context);
        titleView.setVisibility(GONE);
        addView(titleView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        navButton.setOnClickListener(listener);
        // Shown here as soon as a listener is set, with no icon; AppCompat's Toolbar adds its
        // navigation button only once an icon is set.
        navButton.setVisibility(VISIBLE);
    }
}
