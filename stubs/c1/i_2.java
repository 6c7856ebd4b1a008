// Stand-in for the maker's persistent cookie store (a closed library, not served). d maps each host to
// its cookies by key (name + domain); e is the SharedPreferences they persist in, written by the
// cookie jar (android.support.v4.media.b_2): the host's entry is its comma-joined keys, and
// "cookie_" + key the hex text of the serialized SerializableHttpCookie. d is loaded from e here.
package c1;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.wellania.common.http.okhttp.cookie.SerializableHttpCookie;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

public class i_2 {

    public final HashMap<String, ConcurrentHashMap<String, Cookie>> d = new HashMap<>();
    public final SharedPreferences e;

    public i_2(Context context) {
        e = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : e.getAll().entrySet()) {
            String host = entry.getKey();
            if (host.startsWith("cookie_") || !(entry.getValue() instanceof String)) {
                continue;
            }
            for (String key : TextUtils.split((String) entry.getValue(), ",")) {
                Cookie cookie = decode(e.getString("cookie_" + key, null));
                if (cookie != null) {
                    if (!d.containsKey(host)) {
                        d.put(host, new ConcurrentHashMap<String, Cookie>());
                    }
                    d.get(host).put(key, cookie);
                }
            }
        }
    }

    /** Reads a cookie back from its hex text; null when missing or unreadable. */
    private static Cookie decode(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            return ((SerializableHttpCookie) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject()).getCookie();
        } catch (Exception ex) {
            Log.d("PersistentCookieStore", "Exception in decodeCookie", ex);
            return null;
        }
    }
}
