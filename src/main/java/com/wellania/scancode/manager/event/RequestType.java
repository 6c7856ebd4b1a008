/*
 * Fixed set of three request kinds, with no fields or methods.
 */
package com.wellania.scancode.manager.event;

public enum RequestType {
    TYPE_BIND_BEDINFO,
    TYPE_GRAVITY_INFUSION_SUBMIT,
    TYPE_BIND_PATIENT
}
