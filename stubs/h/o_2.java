// Stand-in for AppCompat's ActionMenuView item-click listener type (AndroidX internals, not served).
package h;

public interface o_2 {
}
