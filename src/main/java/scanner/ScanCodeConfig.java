/*
 * Arrays.asList returns a fixed-size list backed by the varargs array, so extraNames can neither
 * grow nor shrink. Passing no extra names gives an empty list.
 */
package scanner;

import java.util.Arrays;
import java.util.List;

/**
 * A scanner that sends its scans as a broadcast: the broadcast action, the extra keys that may
 * hold the code (tried in order), and a tag for the log.
 */
public class ScanCodeConfig {
    public final String action;
    public final List<String> extraNames;
    public final String tag;

    public ScanCodeConfig(String tag, String action, String... extraNames) {
        this.tag = tag;
        this.action = action;
        this.extraNames = Arrays.asList(extraNames);
    }
}
