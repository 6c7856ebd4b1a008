/*
 * Fills one static list once, when the class loads, with one config per scanner broadcast, each
 * holding a log tag, an intent action and a single extra key; readers see the entries in insertion
 * order.
 */
package scanner;

import java.util.LinkedList;

/**
 * Scanner broadcasts the app listens for besides Zebra, Cilico and Honeywell (those have their own
 * receivers).
 */
public class ScanCodeConfigs {
    /**
     * Public and mutable, so anything added later joins the same shared list, and LinkedList does
     * no locking.
     */
    public static final LinkedList<ScanCodeConfig> configs = new LinkedList<>();

    static {
        configs.add(new ScanCodeConfig("UrovoScanCode", "android.intent.ACTION_DECODE_DATA", "barcode_string"));
        configs.add(new ScanCodeConfig("NewlandScanCode", "nlscan.action.SCANNER_RESULT", "SCAN_BARCODE1"));
        configs.add(new ScanCodeConfig("IDataScanCode", "android.intent.action.SCANRESULT", "value"));
        configs.add(new ScanCodeConfig("SeuicScanCode", "com.android.server.scannerservice.broadcast", "scannerdata"));
        configs.add(new ScanCodeConfig("SunmiScanCode", "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED", "data"));
    }
}
