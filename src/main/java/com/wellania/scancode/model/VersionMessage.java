/*
 * Bean holding one integer version number of the published privacy policy.
 */
package com.wellania.scancode.model;

/**
 * Version of the published privacy policy (agreement/version.json).
 */
public class VersionMessage {
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
