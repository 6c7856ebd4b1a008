/*
 * Holds a single shared instance in a volatile static field.
 */
package base;

/**
 * Process-wide environment object, created once at start-up.
 */
public class AppEnvironment {
    public static volatile AppEnvironment instance;

    public AppEnvironment() {
    }
}
