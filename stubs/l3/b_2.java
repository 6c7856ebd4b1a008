// Stand-in for a library camera position (not served).
package l3;

public class b_2 {
}
