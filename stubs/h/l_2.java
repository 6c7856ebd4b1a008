// Stand-in for AppCompat's action menu presenter (AndroidX internals, not served): its callback g, menu
// e, and the id A of the submenu item opened last.
package h;

import g.n_2;
import g.y_2;

public class l_2 {
    public y_2 g;
    public n_2 e;
    public int A;
}
