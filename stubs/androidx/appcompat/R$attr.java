// Stand-in for AppCompat's R.attr (AndroidX resources, not served): points at the framework's attribute.
package androidx.appcompat;

public final class R$attr {
    /**
     * The framework attribute here, not AppCompat's own generated id.
     */
    public static final int actionBarStyle = android.R.attr.actionBarStyle;
}
