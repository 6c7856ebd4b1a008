// Stand-in for AppCompat's drawable manager (AndroidX internals, not served): one shared instance that
// loads drawables through the context's resources and theme.
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableManager {

    private static final DrawableManager INSTANCE = new DrawableManager();

    public static DrawableManager getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike AppCompat's drawable manager, which caches, tints and loads vector drawables itself,
     * this only calls Context.getDrawable.
     */
    public Drawable load(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
