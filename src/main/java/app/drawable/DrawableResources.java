/*
 * Static helper that passes the caller's context and resource id unchanged to the shared
 * DrawableManager instance and returns the Drawable it loads.
 */
package app.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import resources.DrawableManager;

import java.util.WeakHashMap;

/**
 * <pre>
 * Drawable Resources
 * </pre>
 */
public abstract class DrawableResources {
	//region 初始化

	public static final Object placeholder = null;

	static {
		new ThreadLocal<>();
		new WeakHashMap<>(0);
	}

	//endregion

	//region 图片获取接口

	public static Drawable getDrawable(Context context, int resId) {
		return DrawableManager.getInstance().load(context,resId);
	}

	//endregion
}
