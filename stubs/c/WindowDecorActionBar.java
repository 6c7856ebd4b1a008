// Stand-in for AppCompat's WindowDecorActionBar (AndroidX, not served): the action bar a window decor
// supplies; the stand-in delegate never creates one.
package c;

public class WindowDecorActionBar extends ActionBar {

    @Override
    public void h() {
    }
}
