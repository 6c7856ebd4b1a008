// Stand-in for AppCompat's toolbar menu callback type (AndroidX internals, not served).
package h;

public interface h2_2 {
}
