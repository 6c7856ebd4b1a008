/*
 * Base for screens with a toolbar. After setting the layout, setContentView looks for R.id.toolbar
 * and, when found, installs a ToolbarActionBar built from it through the AppCompatDelegateImpl
 * from j() and sets a navigation click listener. The back key and subclasses that override
 * onNavigateBack share one place for leaving the screen, which by default just finishes.
 */
package com.wellania.scancode.activity.base;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;

import c.ActionBar;
import c.AppCompatDelegateImpl;
import c.ToolbarActionBar;
import c.WindowDecorActionBar;
import actions.ActionClickListener;

import com.wellania.scancode.R;

/**
 * 带工具条的活动页面基类，新建的活动页面继承此类
 */
public class BaseToolbarActivity extends BaseActivity {

    //工具条
    public Toolbar toolbar;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key calls onNavigateBack() first, then the default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onNavigateBack();
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Back from the toolbar or the back key; screens that must ask before leaving override it.
     */
    public void onNavigateBack() {
        finish();
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Layouts without R.id.toolbar skip all toolbar setup and leave the field null.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) j();
            Object host = delegate.e;
            if (host instanceof Activity) {
                delegate.w();
                ActionBar supportActionBar = delegate.j;
                if (supportActionBar instanceof WindowDecorActionBar) {
                    // A WindowDecorActionBar means the theme already supplies an action bar, which
                    // cannot be combined with the toolbar.
                    throw new IllegalStateException("This Activity already has an action bar " +
                            "supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR " +
                            "and set windowActionBar to false in your theme to use a Toolbar " +
                            "instead.");
                }

                delegate.k = null;
                if (supportActionBar != null) {
                    // Any earlier support action bar gets h() called on it before it is replaced.
                    supportActionBar.h();
                }

                Object host1 = delegate.e;
                CharSequence title;
                if (host1 instanceof Activity) {
                    title = ((Activity) host1).getTitle();
                } else {
                    title = delegate.l;
                }

                // The title comes from the activity's getTitle() when delegate.e is an Activity,
                // otherwise from delegate.l.
                ToolbarActionBar tempSupportActionBar = new ToolbarActionBar(toolbar, title, delegate.h_3);
                delegate.j = tempSupportActionBar;
                // Re-install the new support action bar as the window's callback
                delegate.g.setCallback(tempSupportActionBar.c);
                delegate.d();
            }

            // Set on every layout that has a toolbar, including when delegate.e is not an
            // Activity.
            toolbar.setNavigationOnClickListener(new ActionClickListener(14, this));
        }
    }
}
