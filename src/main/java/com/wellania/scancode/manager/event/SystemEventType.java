/*
 * Fixed set of five system event kinds, with no fields or methods.
 */
package com.wellania.scancode.manager.event;

public enum SystemEventType {
    GRAVITY_INFUSION_OPTIONS_RECV,
    GRAVITY_CONFIG_CHANGED,
    PATIENT_INFO_CHANGED,
    PRESCRIPTION_INFO_CHANGED,
    PRESCRIPTION_NOT_MATCH
}
