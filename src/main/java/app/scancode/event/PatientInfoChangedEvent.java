/*
 * A single immutable field, so this one event class serves every kind of session change posted on
 * EventBus.
 */
package app.scancode.event;

import com.wellania.scancode.manager.event.SystemEventType;

/**
 * Posted when session data the screens show has changed; {@code type} says what.
 */
public class PatientInfoChangedEvent {
    public final SystemEventType type;

    public PatientInfoChangedEvent(SystemEventType type) {
        this.type = type;
    }
}
