// Stand-in for AndroidX core's cancellation listener (not served).
package b0;

public interface a_2 {
    void i();
}
