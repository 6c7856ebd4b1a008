// Stand-in for AppCompat's ActionBar (AndroidX, not served).
package c;

public abstract class ActionBar {

    /** Called when this action bar is replaced; releases what it attached to its views. */
    public abstract void h();
}
