// Stand-in for AndroidX core's window-insets implementation (not served): e() the system window
// insets, c() the insets with those consumed.
package f0;

public class e0_2 {

    public final d0_2 systemWindowInsets;

    public e0_2(d0_2 systemWindowInsets) {
        this.systemWindowInsets = systemWindowInsets;
    }

    public d0_2 e() {
        return systemWindowInsets;
    }

    public f0_2 c() {
        return new f0_2(new e0_2(new d0_2(0, 0, 0, 0)));
    }
}
