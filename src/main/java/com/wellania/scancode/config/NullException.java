/*
 * Checked exception that carries only a message, which it passes to Exception.
 */
package com.wellania.scancode.config;

public class NullException extends Exception{
    public NullException(String msg) {
        super(msg);
    }
}
