// Stand-in for a library camera-idle listener (not served).
package l3;

public interface a_2 {
    void k(b_2 cameraPosition);
}
