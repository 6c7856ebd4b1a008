/*
 * Immutable carrier of one scanned code for EventBus subscribers.
 */
package event;

/**
 * A scanned code, posted on the EventBus by the scanner receivers.
 */
public class ScanCodeEvent {
    public final String code;

    public ScanCodeEvent(String code) {
        this.code = code;
    }
}
