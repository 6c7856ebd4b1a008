// Stand-in for AndroidX media's browser connection callback (not served): belongs to the client a.
package android.support.v4.media;

public class a_2 {

    public final c_2 a;

    public a_2(c_2 client) {
        a = client;
    }
}
