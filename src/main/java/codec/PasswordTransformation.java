package codec;

import android.text.method.PasswordTransformationMethod;

/** Hides the typed password behind dots. */
public final class PasswordTransformation extends PasswordTransformationMethod {
}
