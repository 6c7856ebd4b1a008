// Stand-in for a library shared instance (not served).
package g3;

public class a_2 {
    public static final a_2 e = new a_2();
}
