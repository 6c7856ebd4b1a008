/*
 * Serves as many unrelated callbacks in one class: the constructor's type code c picks a role, and
 * d holds the object that role works on, so methods cast d to the type their role needs and can
 * fail with ClassCastException on an instance built for another role. Some methods branch on c
 * themselves (11 action menu, 13 app bar insets, 17 swipe dismiss), while others assume their
 * role. As an okhttp CookieJar, saveFromResponse fills a c1.i_2 store's in-memory map and its
 * SharedPreferences, and loadForRequest reads the map back, pruning expired cookies from both. n,
 * y and A edit a flat name/value list, and x and u track per-fragment signal sets in a fragment
 * manager.
 */
package android.support.v4.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.browse.MediaBrowser;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.R$attr;
import androidx.appcompat.R$bool;
import androidx.appcompat.R$dimen;
import androidx.appcompat.R$styleable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.g_2;
import androidx.fragment.app.i_2;

import c.z_2;

import c0.j_2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.client.android.R$id;
import com.wellania.common.http.okhttp.cookie.SerializableHttpCookie;

import f0.k_2;

import g.f0_2;
import g.h_2;
import g.l_2;
import g.n_2;
import g.p_2;
import g.y_2;

import h.g1_2;
import h.h2_2;
import h.o_2;

import h4.c0_2;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import x1.v_2;
import x1.w_2;

public final class b_2 implements b0.a_2, g1_2, y_2, l_2, o_2, k_2, g0.l_2, l3.a_2, v_2, n1.b_2, CookieJar {
    // selects which of the callbacks this instance implements
    public final int c;
    /**
     * Target object of the role; e.g. the ArrayList of alternating names and values for n, y and
     * A, or the cookie store for the CookieJar methods.
     */
    public Object d;

    /**
     * Binds a role code to its target without checking that the target suits the role.
     */
    public b_2(int type, Object target) {
        c = type;
        d = target;
    }

    private final void v(n_2 menuBuilder) {

    }

    /**
     * Replaces every entry with this name: after the two h4.o_2 calls, y drops existing pairs
     * matching in any case, then n appends the new pair, so the list ends with exactly one pair
     * for the name.
     */
    public void A(String name, String value) {
        h4.o_2.a(name);
        h4.o_2.b(value, name);
        y(name);
        n(name, value);
    }

    @Override
    public boolean a(n_2 menuBuilder, MenuItem menuItem) {
        switch (c) {
            case 11:
                o_2 onMenuItemClickListener = ((ActionMenuView)d).C;
                if (onMenuItemClickListener != null) {
                    boolean handled = false;
                    h2_2 toolbarCallback = ((Toolbar) ((b_2) onMenuItemClickListener).d).I;
                    if (toolbarCallback != null) {
                        c.y_2 listener = (c.y_2) toolbarCallback;
                        handled = listener.c.c.c.onMenuItemSelected(0, menuItem);
                    }
                    return handled;
                }
                return false;

            // Any other role reports the click as unhandled.
            default:
                BottomNavigationView navigationView = (BottomNavigationView)d;
                navigationView.getClass();
                return false;
        }
    }


    @Override
    public void b(n_2 menuBuilder, boolean b) {
        // For an f0_2 menu, k().c(false) runs on the menu in its z field before the event goes on
        // to the presenter callback g, if one is set.
        if (menuBuilder instanceof f0_2) {
          ((f0_2)menuBuilder).z.k().c(false);
        }
        y_2 presenterCallback = ((h.l_2)d).g;
        if (presenterCallback != null) {
            presenterCallback.b(menuBuilder, b);
        }
    }

    @Override
    public void c(n_2 menuBuilder) {
        // Role 11 forwards the event to the ActionMenuView's x listener when one is set; other
        // roles do nothing.
        switch (c) {
            case 11:
                l_2 onMenuModeChangeListener = ((ActionMenuView)d).x;
                if (onMenuModeChangeListener != null) {
                    onMenuModeChangeListener.c(menuBuilder);
                    break;
                }
                break;
            default:
                break;
        }

    }


    @Override
    public boolean d(View child) {
        // Role 17: when behavior.s accepts the view it is shifted one full width sideways and made
        // fully transparent. Direction 0 on a right-to-left layout or 1 on left-to-right shifts it
        // left; e.g. width 300, LTR, direction 1 gives offsetLeftAndRight(-300). Other roles act
        // on a DrawerLayout: the view is passed to b and true returned only if DrawerLayout.k
        // accepts it and its g lock mode is not 2.
        switch (c) {
            case 17:
                SwipeDismissBehavior behavior = (SwipeDismissBehavior)d;
                boolean isRight;
                if (behavior.s(child)) {
                    boolean isRTL = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    int swipeDirection = behavior.c;
                    if ((swipeDirection == 0 && isRTL) || (swipeDirection == 1 && !isRTL)) {
                        isRight = true;
                    } else {
                        isRight = false;
                    }
                    child.offsetLeftAndRight(isRight ? -child.getWidth() : child.getWidth());
                    child.setAlpha(0.0f);
                    return true;
                }
                break;
            default:
                DrawerLayout drawerLayout = (DrawerLayout)d;
                drawerLayout.getClass();
                if (DrawerLayout.k(child)) {
                    int lockMode = drawerLayout.g(child);

                    if (lockMode != 2) {
                        drawerLayout.b(child);
                        return true;
                    }
                }
                return false;
        }
        // Reached by role 17 when s rejects the view.
        return false;
    }

    /**
     * Drops the runnables p posts with this menu as token, so a pending delayed action for the
     * menu is cancelled.
     */
    @Override
    public void e(n_2 menu, MenuItem item) {
        ((h_2)d).i.removeCallbacksAndMessages(menu);
    }

    @Override
    public f0.f0_2 f(View view, f0.f0_2 insets, w_2 padding) {
        // Stores the bottom system inset in behavior.j, then I() runs so the behavior can use it;
        // the insets pass through unchanged.
        int systemWindowInsetBottom = insets.a.e().d;
        BottomSheetBehavior behavior = (BottomSheetBehavior)d;
        behavior.j = systemWindowInsetBottom;
        behavior.I();
        return insets;
    }

    @Override
    public boolean g(n_2 subMenuBuilder) {
        h.l_2 item = (h.l_2)d;
        if (subMenuBuilder == item.e) {
            return false;
        }
        item.A = ((f0_2) subMenuBuilder).A.a;
        y_2 presenterCallback = item.g;
         return presenterCallback != null ? presenterCallback.g(subMenuBuilder) : false;
    }

    @Override
    public f0.f0_2 h(View view, f0.f0_2 insets) {
        f0.f0_2 windowInsetsCompat = null;
        // Role 13 handles an AppBarLayout, any other role a CollapsingToolbarLayout. The stored
        // insets stay null unless the view fits system windows, and layout is requested only when
        // the stored value changes.
        switch (this.c) {
            case 13:
                AppBarLayout layout = (AppBarLayout)this.d;
                if (layout.getFitsSystemWindows()) {
                    windowInsetsCompat = insets;
                }
                if (!Objects.equals(layout.i, windowInsetsCompat)) {
                    layout.i = windowInsetsCompat;
                    // The app bar draws only while r is set and the top inset is above zero.
                    layout.setWillNotDraw(!(layout.r != null && layout.getTopInset() > 0));
                    layout.requestLayout();
                }
                return insets;
            default:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)this.d;
                if (collapsingToolbarLayout.getFitsSystemWindows()) {
                    windowInsetsCompat = insets;
                }
                if (!Objects.equals(collapsingToolbarLayout.y, windowInsetsCompat)) {
                    collapsingToolbarLayout.y = windowInsetsCompat;
                    collapsingToolbarLayout.requestLayout();
                }
                // Unlike the app bar case, the result is insets.a.c() rather than the insets
                // received.
                return insets.a.c();
        }
    }

    @Override
    public void i() {
        // Clears the view held in the fragment's animation info, stopping its animation, and
        // always clears field b; the view is only read after the null check on it.
        i_2 fragment = (i_2)this.d;
        g_2 mAnimationInfo = fragment.I;
        if ((mAnimationInfo == null ? null : mAnimationInfo.a) != null) {
            View view = mAnimationInfo == null ? null : mAnimationInfo.a;
            fragment.e().a = null;
            view.clearAnimation();
        }
        fragment.e().b = null;
    }

    @Override
    public void j(List fragments) {
    }

    /**
     * Calls b.c.d() on the target, then d() on forwarder g only if its c flag is set, under the
     * forwarder's lock, and finally posts a j_2 carrying this callback and the position to handler
     * h.
     */
    @Override
    public void k(l3.b_2 cameraPosition) {
        ((l3.h_2)this.d).b.c.d();
        z_2 forwarder = ((l3.h_2)this.d).g;
        synchronized (forwarder) {
            if (forwarder.c) {
                forwarder.d();
            }
        }
        j_2 subscriber = new j_2(this, cameraPosition, 3);
        ((l3.h_2)this.d).h.post(subscriber);

    }

    @Override
    public void saveFromResponse(HttpUrl url, List cookies) {
        c1.i_2 cookieJar = (c1.i_2) this.d;

        // The cookie key is the name followed by the domain. Only persistent cookies enter the
        // in-memory map. The persisted key list for the host and the "cookie_" entry are written
        // for each cookie whenever the map holds that host.
        for (Cookie cookie : (List<Cookie>) cookies) {
            // Example: name "sid" with domain "d" gives key "sidd"; a second cookie with the same
            // name and domain overwrites the first.
            String cookieKey = cookie.name() + cookie.domain();
            HashMap<String, ConcurrentHashMap<String, Cookie>> urlCookies = (HashMap) cookieJar.d;

            if (cookie.persistent()) {
                boolean container = urlCookies.containsKey(url.host());
                String host = url.host();

                if (!container) {
                    urlCookies.put(host, new ConcurrentHashMap<String, Cookie>());
                }

                urlCookies.get(host).put(cookieKey, cookie);
            }

            if (urlCookies.containsKey(url.host())) {

                SharedPreferences.Editor editor = ((SharedPreferences) cookieJar.e).edit();
                String host = url.host();
                ConcurrentHashMap<String, Cookie> hostCookies = urlCookies.get(host);
                // All keys the host currently holds, e.g. "sidd,tokd", are stored under the host
                // name so the key list can be rebuilt later.
                String keys = TextUtils.join(",", hostCookies.keySet());
                editor.putString(host, keys);

                String key = "cookie_" + cookieKey;
                SerializableHttpCookie sclCookie = new SerializableHttpCookie(cookie);

                String value = null;
                ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
                try {
                    new ObjectOutputStream(bytesOut).writeObject(sclCookie);
                    byte[] bytes = bytesOut.toByteArray();
                    // Two hex characters per byte are reserved up front.
                    StringBuilder builder = new StringBuilder(bytes.length * 2);
                    int length = bytes.length;

                    // hex-encode the serialized cookie
                    for (int index = 0; index < length; ++index) {
                        byte current = bytes[index];
                        // Masking turns the signed byte into 0 to 255, e.g. byte -1 becomes 255
                        // and is written as "ff", before upper-casing gives "FF".
                        int v = current & 255;
                        // Pads single-digit values so each byte takes exactly two characters, e.g.
                        // 10 becomes "0a".
                        if (v < 16) {
                            builder.append('0');
                        }
                        builder.append(Integer.toHexString(v));
                    }
                    value = builder.toString().toUpperCase(Locale.US);

                } catch (IOException exception) {
                    Log.d("PersistentCookieStore", "IOException in encodeCookie", exception);
                    value = null;
                }

                editor.putString(key, value);
                // apply saves the preferences in the background without reporting errors.
                editor.apply();
            }
        }

    }

    @Override
    public List loadForRequest(HttpUrl url) {
        c1.i_2 cookieJar = (c1.i_2) this.d;
        List<Cookie> ret = new ArrayList<>();
        HashMap<String, ConcurrentHashMap<String, Cookie>> urlCookies = (HashMap) cookieJar.d;
        // An unknown host yields an empty list, not null.
        if (urlCookies.containsKey(url.host())) {
            String host = url.host();
            ConcurrentHashMap<String, Cookie> domainCookies = urlCookies.get(host);

            for (Cookie cookie : domainCookies.values()) {
                // Cookies whose expiry time is before now are removed from memory and from the
                // preferences, and only unexpired cookies are returned. ConcurrentHashMap allows
                // removal while its values are being iterated.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    // expired: drop it from memory and from the preferences
                    String name = cookie.name() + cookie.domain();

                    // After removing an expired cookie, the host's key list in the preferences is
                    // rewritten from the keys left in memory.
                    if (urlCookies.containsKey(host) && urlCookies.get(host).containsKey(name)) {
                        urlCookies.get(host).remove(name);
                        SharedPreferences sp = (SharedPreferences) cookieJar.e;
                        SharedPreferences.Editor e = sp.edit();
                        if (sp.contains("cookie_" + name)) {
                            e.remove("cookie_" + name);
                        }

                        e.putString(host, TextUtils.join(",", urlCookies.get(host).keySet()));
                        e.apply();
                    }
                    continue;
                }
                ret.add(cookie);
            }
        }
        return ret;
    }

    /**
     * Appends one name/value pair with the value trimmed, keeping the list at even length with
     * names at even indexes.
     */
    public void n(String name, String value) {
        ArrayList<String> data = (ArrayList) d;
        data.add(name);
        data.add(value.trim());
    }

    /**
     * Removes the call from the LinkedHashSet made by the type 18 constructor, under this object's
     * lock.
     */
    public synchronized void o(c0_2 call) {
        ((LinkedHashSet) d).remove(call);
    }


    @Override
    public void p(n_2 menu, p_2 item) {
        // Cancels every pending callback, finds the menu in the showing list k, and if present
        // schedules a g.f_2 200 ms later with the entry after it. Example: with three menus
        // showing, the menu at index 0 gets entry 1 and the one at index 2 gets null. The runnable
        // is posted with the menu as token so e() can cancel it; a menu not in the list schedules
        // nothing.
        h_2 menuPopup = (h_2) this.d;
        menuPopup.i.removeCallbacksAndMessages(null);
        ArrayList showingMenus = menuPopup.k;
        int size = showingMenus.size();
        int index = -1;
        for (int i = 0; i < size; ++i) {
            if (menu == ((g.g_2)showingMenus.get(i)).b) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            ++index;
            g.g_2 nextInfo = index < showingMenus.size() ? (g.g_2)showingMenus.get(index) : null;
            Runnable runnable = new g.f_2(this, nextInfo, item, menu, 0);
            //设置延迟时间
            long uptime = SystemClock.uptimeMillis() + 200L;
            //发送消息
            menuPopup.i.postAtTime(runnable, menu, uptime);
        }
    }

    /**
     * Maps the screen size in dp to a value from 2 to 5. Example: width 411, height 800, smallest
     * width 411 is not above 600 nor at least 500 but is at least 360, giving 3; width 720 with
     * smallest width 400 gives 5 since the width exceeds 600.
     */
    public int r() {

        Context context = (Context)d;
        Configuration configuration = context.getResources().getConfiguration();
        int widthDp = configuration.screenWidthDp;
        int heightDp = configuration.screenHeightDp;
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        int screenLayoutSize;
        if (smallestWidthDp > 600 || widthDp > 600 || (widthDp > 960 && heightDp > 720) || (widthDp > 720 && heightDp > 960)) {
            screenLayoutSize = 5;
        } else if (widthDp >= 500 || (widthDp > 640 && heightDp > 480) || (widthDp > 480 && heightDp > 640)) {
            screenLayoutSize = 4;
        } else if (widthDp >= 360) {
            screenLayoutSize = 3;
        } else {
            screenLayoutSize = 2;
        }

        return screenLayoutSize;
    }

    /**
     * Reads the action bar height from the theme; when abc_action_bar_embed_tabs is false it is
     * capped at abc_action_bar_stacked_max_height. The typed array is recycled only after both
     * reads.
     */
    public int s() {
        Context context = (Context)d;
        TypedArray typedArray = context.obtainStyledAttributes(null, R$styleable.ActionBar, R$attr.actionBarStyle, 0);
        int height = typedArray.getLayoutDimension(R$styleable.ActionBar_height, 0);
        Resources r = context.getResources();

        boolean noEmbeddedTabs = !context.getResources().getBoolean(R$bool.abc_action_bar_embed_tabs);
        int result = height;
        if (noEmbeddedTabs) {
            result = Math.min(height, r.getDimensionPixelSize(R$dimen.abc_action_bar_stacked_max_height));
        }
        typedArray.recycle();
        return result;
    }

    public void t() {
        ((androidx.fragment.app.j_2)d).j.O();
    }



    /**
     * Ends one signal that x registered for the fragment. A signal whose a flag is set under its
     * own lock leaves the set untouched. When removing it empties the fragment's set, the entry is
     * dropped and, if the fragment's state c is below 3, h(f) runs and M moves it to the state
     * from its animation info, or 0 when it has none.
     */
    public void u(i_2 f, b0.b_2 signal) {
        boolean canceled;
        synchronized (signal) {
            canceled = signal.a;
        }
        if (!canceled) {
            androidx.fragment.app.v_2 manager = (androidx.fragment.app.v_2)this.d;
            ConcurrentHashMap signals = manager.k;
            HashSet active = (HashSet)signals.get(f);
            if (active != null && active.remove(signal) && active.isEmpty()) {
                signals.remove(f);
                if (f.c < 3) {
                    manager.h(f);
                    g_2 mAnimationInfo = f.I;
                    int newState = mAnimationInfo == null ? 0 : mAnimationInfo.c;
                    manager.M(newState, f);
                }
            }
        }
    }

    /**
     * Under the owner's h lock, sends a zxing_preview_failed message to handler d only while the
     * owner's a flag is set.
     */
    public void w() {
        synchronized (((d2.n_2)d).h) {
            d2.n_2 owner = (d2.n_2)this.d;
            if (owner.a) {
                ((Handler) owner.d).obtainMessage(R$id.zxing_preview_failed).sendToTarget();
            }

        }
    }

    /**
     * Creates the fragment's signal set on first use and adds the signal; u removes it again.
     */
    public void x(i_2 f, b0.b_2 signal) {
        androidx.fragment.app.v_2 manager = (androidx.fragment.app.v_2)this.d;
        ConcurrentHashMap signals = manager.k;
        if (signals.get(f) == null) {
            signals.put(f, new HashSet<b0.b_2>());
        }

        ((HashSet) signals.get(f)).add(signal);
    }

    /**
     * Removes every pair whose name matches ignoring case. Example: ["a","1","B","2","b","3"] with
     * y("b") removes index 2 twice, checks index 2 again and removes the next pair too, leaving
     * ["a","1"].
     */
    public void y(String name) {
        ArrayList<String> data = (ArrayList) d;
        // entries are stored as name/value pairs
        for (int i = 0; i < data.size(); i += 2) {
            if (name.equalsIgnoreCase(data.get(i))) {
                data.remove(i);
                data.remove(i);
                // Cancels the loop's step so the pair that slid into index i is checked too.
                i -= 2;
            }
        }
    }

    /**
     * Turns parcel results into MediaBrowser items before sending them: each parcel is rewound to
     * position 0, read through the CREATOR and then recycled, so it must not be used afterwards.
     * Any other result type, including null, is sent as null.
     */
    public void z(Object result) {
        MediaBrowserService.Result serviceResult = (MediaBrowserService.Result) this.d;
        if (result instanceof List) {
            List parcels = (List)result;
            ArrayList items = null;
            if (parcels != null) {
                items = new ArrayList();

                for (Parcel parcel : (List<Parcel>) parcels) {
                    parcel.setDataPosition(0);
                    MediaBrowser.MediaItem mediaItem = MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel);
                    items.add(mediaItem);
                    parcel.recycle();
                }
            }

            serviceResult.sendResult(items);
        } else if (result instanceof Parcel) {
            Parcel parcel = (Parcel)result;
            parcel.setDataPosition(0);
            serviceResult.sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        } else {
            serviceResult.sendResult(null);
        }
    }

    /**
     * Picks the target from the type: 18 an empty LinkedHashSet for o, 16 an ArrayList of capacity
     * 20 for the name/value pairs, 15 a k4.g_2 built with minutes, and any other type g3.a_2.e.
     */
    public b_2(int type) {
        switch (type) {
            case 18:
                this.c = type;
                this.d = new LinkedHashSet();
                break;
            case 16:
                this.c = type;
                this.d = new ArrayList(20);
                break;
            case 15:
                this.c = type;
                this.d = new k4.g_2(TimeUnit.MINUTES);
                break;
            default:
                this.c = type;
                this.d = g3.a_2.e;
        }

    }

    /**
     * Builds a role 6 instance whose target is the context that r and s read.
     */
    public static b_2 q(Context context) {
        b_2 callback = new b_2(6, false);
        callback.d = context;
        return callback;
    }

    /**
     * Leaves d null for the caller to set.
     */
    public b_2(int type, boolean unused) {
        this.c = type;
    }
}
