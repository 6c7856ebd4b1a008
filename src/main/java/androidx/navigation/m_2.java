package androidx.navigation;

/**
 * Log configuration built at start-up: {@code b} the context, {@code c} the log directory,
 * {@code d_3} the crash directory.
 */
public class m_2 {
    public final int a;
    public Object b;
    public Object c;
    public Object d_3;

    public m_2(int a) {
        this.a = a;
    }
}
