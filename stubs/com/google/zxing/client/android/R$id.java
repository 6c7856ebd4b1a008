// Stand-in for the zxing Android embedded library's R.id (not served): handler message ids.
package com.google.zxing.client.android;

public final class R$id {
    public static final int zxing_preview_failed = 0x7f0b00f0;
}
