// Stand-in for AndroidX media's session token (not served).
package android.support.v4.media.session;

/**
 * Empty in this stub, unlike the AndroidX token, which wraps a session token and is Parcelable.
 */
public final class MediaSessionCompat$Token {
}
