// Stand-in for a library view holder (not served): its pending-change holder c.
package l3;

public class g_2 {
    public final f_2 c = new f_2();
}
