// Stand-in for AndroidX core's WindowInsetsCompat (not served): equal when the system window insets are.
package f0;

public final class f0_2 {

    public final e0_2 a;

    public f0_2(e0_2 impl) {
        a = impl;
    }

    /**
     * Compares only the system window insets, while WindowInsetsCompat compares its whole
     * implementation.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof f0_2 && a.e().equals(((f0_2) o).a.e());
    }

    @Override
    public int hashCode() {
        return a.e().hashCode();
    }
}
