// Stand-in for a library runnable (not served): type 3 delivers a camera position to the owner of the
// callback a.
package c0;

public final class j_2 implements Runnable {

    public final Object a;
    public final Object b;
    public final int c;

    public j_2(Object a, Object b, int type) {
        this.a = a;
        this.b = b;
        c = type;
    }

    @Override
    public void run() {
        if (c == 3) {
            ((l3.h_2) ((android.support.v4.media.b_2) a).d).i = (l3.b_2) b;
        }
    }
}
