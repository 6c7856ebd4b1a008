/*
 * Thin wrapper in which each method reads or writes one key of AppSettings.mmkv. mmkv is fetched
 * on every call, so a later assignment takes effect.
 */
package app.scancode.settings;

/**
 * Typed access to the settings kept in {@link AppSettings#mmkv}. The int methods take the value
 * (or default) first and the key second.
 */
public class PreferenceStore {
    private final AppSettings settings;

    public PreferenceStore(AppSettings settings) {
        this.settings = settings;
    }

    /** null when the key was never stored. */
    public String getString(String key) {
        return settings.mmkv.decodeString(key);
    }

    public String getString(String key, String defaultValue) {
        // The default is returned only when the key is absent.
        return settings.mmkv.decodeString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return settings.mmkv.decodeBool(key, defaultValue);
    }

    /**
     * Example: getInt(20, "DROPS") gives the stored DROPS value, or 20 when none is stored.
     */
    public int getInt(int defaultValue, String key) {
        return settings.mmkv.decodeInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        settings.mmkv.encode(key, value);
    }

    public void putBoolean(String key, boolean value) {
        settings.mmkv.encode(key, value);
    }

    public void putInt(int value, String key) {
        settings.mmkv.encode(key, value);
    }
}
