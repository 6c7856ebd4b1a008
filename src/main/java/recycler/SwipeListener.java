/*
 * Holds only the mode and the target passed to the constructor, both final; it has no methods of
 * its own.
 */
package recycler;

/**
 * Swipe handler the list adapters attach to their rows; it keeps which list (mode) and which
 * adapter it belongs to.
 */
public final class SwipeListener {
    public final int mode;
    public final Object target;

    public SwipeListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
