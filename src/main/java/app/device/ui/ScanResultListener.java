package app.device.ui;

/**
 * The screen the scan lists belong to; ScanListAdapter and InfusionListAdapter keep it as listener.
 */
public interface ScanResultListener {
}
