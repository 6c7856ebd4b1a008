// Stand-in for an HTTP call (library internals, not served).
package h4;

public class c0_2 {
}
