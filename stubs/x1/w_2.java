// Stand-in for Material's relative padding (not served): start, top, end, bottom.
package x1;

public class w_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
