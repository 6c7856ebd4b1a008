// Stand-in for AndroidX core's Insets (not served): left a, top b, right c, bottom d.
package f0;

public final class d0_2 {

    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public d0_2(int left, int top, int right, int bottom) {
        a = left;
        b = top;
        c = right;
        d = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof d0_2)) {
            return false;
        }
        d0_2 other = (d0_2) o;
        return a == other.a && b == other.b && c == other.c && d == other.d;
    }

    @Override
    public int hashCode() {
        return ((a * 31 + b) * 31 + c) * 31 + d;
    }
}
