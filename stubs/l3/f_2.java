// Stand-in for a library pending-change holder (not served): d() clears the pending count.
package l3;

public class f_2 {

    public int a;

    public void d() {
        a = 0;
    }
}
