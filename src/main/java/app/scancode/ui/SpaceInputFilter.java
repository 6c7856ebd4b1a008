/*
 * Drops an insertion that consists of exactly one space and returns null to keep any other input.
 * For example, typing " " is discarded, while pasting "a b" passes unchanged.
 */
package app.scancode.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class SpaceInputFilter implements InputFilter {
    // 过滤输入的空格
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (" ".contentEquals(source)) {
            return "";
        }
        return null;
    }
}
