// Stand-in for AppCompat's R.dimen (AndroidX resources, not served): points at the framework's resource.
package androidx.appcompat;

public final class R$dimen {
    /**
     * A framework internal resource here, not AppCompat's own generated id.
     */
    public static final int abc_action_bar_stacked_max_height = com.android.internal.R.dimen.action_bar_stacked_max_height;
}
