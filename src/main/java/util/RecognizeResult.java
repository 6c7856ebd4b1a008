/*
 * Plain mutable holder; until assigned, code is null and codeType is 0, which is none of the
 * listed kinds.
 */
package util;

/**
 * What CodeRecognizer.recognize made of a scan: the extracted code and its kind (1 patient,
 * 2 device, 3 prescription).
 */
public final class RecognizeResult {
    public String code;
    public int codeType;
}
