/*
 * A single shared settings object. Every getter here reads through preferences, which wraps mmkv,
 * so mmkv must be assigned before any call or the read throws NullPointerException. getServerUrl
 * builds the base URL that request paths are appended to. Code formats are stored as one JSON
 * array string. The drop defaults fall back to the constants when nothing is stored.
 */
package app.scancode.settings;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.CodeFormat;
import com.wellania.scancode.model.ProtocalConstants;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * App settings, stored in MMKV ({@code mmkv} is set at start-up, after MMKV.initialize).
 */
public class AppSettings {
    public static final AppSettings instance = new AppSettings();

    /** Default drop constant (drops per ml), within the allowed 10..60. */
    private static final int DEFAULT_DROPS = 20;
    /** Default allowed drop speed deviation (±), within 0..30. */
    private static final int DEFAULT_DROP_SPEED = 10;

    public MMKV mmkv;
    /**
     * Built in the field initializer from this, so it fetches mmkv on each call and sees the value
     * assigned later at start-up.
     */
    public final PreferenceStore preferences = new PreferenceStore(this);

    /**
     * "http://addr:port", or with {@link ProtocalConstants#URL_PROTOCAL} while ENCRYPT_SWITCH is
     * on. Throws while the server address or port is not set.
     */
    public String getServerUrl() throws NullException {
        String addr = preferences.getString("ServerAddr");
        String port = preferences.getString("ServerPort");
        // StringUtils.isEmpty treats a never-stored null and an empty string alike.
        if (StringUtils.isEmpty(addr)) {
            throw new NullException("ServerAddr is empty");
        }
        if (StringUtils.isEmpty(port)) {
            throw new NullException("ServerPort is empty");
        }
        String protocol = preferences.getBoolean("ENCRYPT_SWITCH", false) ? ProtocalConstants.URL_PROTOCAL : "http://";
        return protocol + addr + ":" + port;
    }

    /**
     * The code formats last loaded from the server; throws when none were saved.
     */
    public List<CodeFormat> loadCodeFormats() throws NullException {
        String data = preferences.getString("CodeFormats");
        if (StringUtils.isEmpty(data)) {
            throw new NullException("no code formats saved");
        }
        // Parses the saved JSON array back into CodeFormat objects; malformed text makes fastjson
        // throw.
        return JSON.parseArray(data, CodeFormat.class);
    }

    public void saveCodeFormats(List<CodeFormat> formats) {
        // Overwrites the whole stored list in one write.
        preferences.putString("CodeFormats", JSON.toJSONString(formats));
    }

    public int getDefaultDrops() {
        // Returns 20 when DROPS has never been stored.
        return preferences.getInt(DEFAULT_DROPS, "DROPS");
    }

    public int getDefaultDropSpeed() {
        // Returns 10 when DROP_SPEED has never been stored.
        return preferences.getInt(DEFAULT_DROP_SPEED, "DROP_SPEED");
    }
}
