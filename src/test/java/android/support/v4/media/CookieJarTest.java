/*
 * Robolectric tests of b_2, built with 10 and a c1.i_2 on the application context, against one
 * fixed local URL. They expect cookies to outlive the instance that saved them. They expect
 * expired cookies to vanish from memory and from the stored entries once a load runs. They expect
 * another host's non-persistent cookie not to be kept.
 */
package android.support.v4.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieJarTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final HttpUrl url = HttpUrl.get("http://127.0.0.1:8080/api/v1/login");

    @Test
    public void savedCookiesComeBackAndSurviveANewStore() {
        Cookie session = Cookie.parse(url, "SESSION=abc; Max-Age=3600; Path=/");
        // Saving and loading go through separate instances, so the load can find the cookie only
        // through what the first instance stored.
        new b_2(10, new c1.i_2(context)).saveFromResponse(url, Arrays.asList(session));

        List<Cookie> loaded = new b_2(10, new c1.i_2(context)).loadForRequest(url);
        assertEquals(1, loaded.size());
        assertEquals("abc", loaded.get(0).value());
        assertEquals(session.expiresAt(), loaded.get(0).expiresAt());
        // a session cookie of another host is not kept, and the stored ones stay
        HttpUrl other = HttpUrl.get("http://localhost/");
        b_2 jar = new b_2(10, new c1.i_2(context));
        // TEMP has neither Max-Age nor Expires, so okhttp marks it non-persistent.
        jar.saveFromResponse(other, Arrays.asList(Cookie.parse(other, "TEMP=1")));
        assertTrue(jar.loadForRequest(other).isEmpty());
        assertEquals(1, jar.loadForRequest(url).size());
    }

    @Test
    public void expiredCookiesAreDroppedFromMemoryAndPreferences() {
        c1.i_2 store = new c1.i_2(context);
        b_2 jar = new b_2(10, store);
        Cookie live = Cookie.parse(url, "LIVE=1; Max-Age=3600");
        // With Max-Age=0, okhttp gives OLD an expiry already in the past. The test still expects
        // OLD to be written on save and removed only by the load below.
        Cookie old = Cookie.parse(url, "OLD=2; Max-Age=0");
        jar.saveFromResponse(url, Arrays.asList(live, old));
        assertTrue(store.e.contains("cookie_OLD127.0.0.1"));

        List<Cookie> loaded = jar.loadForRequest(url);
        assertEquals(1, loaded.size());
        assertEquals("LIVE", loaded.get(0).name());
        assertFalse(store.e.contains("cookie_OLD127.0.0.1"));
        assertEquals("LIVE127.0.0.1", store.e.getString("127.0.0.1", null));
        assertEquals(1, new c1.i_2(context).d.get("127.0.0.1").size());
    }
}
