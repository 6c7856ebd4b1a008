// Stand-in for AppCompat's R.bool (AndroidX resources, not served): points at the framework's resource.
package androidx.appcompat;

public final class R$bool {
    /**
     * A framework internal resource here, not AppCompat's own generated id.
     */
    public static final int abc_action_bar_embed_tabs = com.android.internal.R.bool.action_bar_embed_tabs;
}
