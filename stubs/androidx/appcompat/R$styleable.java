// Stand-in for AppCompat's R.styleable (AndroidX resources, not served): the ActionBar style's height.
package androidx.appcompat;

public final class R$styleable {
    /**
     * Only height here; AppCompat's ActionBar array holds many attributes, with other indices.
     */
    public static final int[] ActionBar = { android.R.attr.height };
    public static final int ActionBar_height = 0;
}
