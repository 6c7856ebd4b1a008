/*
 * Concatenates the text, then the number, so format(5, "Bed ") returns "Bed 5".
 */
package a1;

/**
 * Builds a message from a text and a number.
 */
public final class MessageFormatter {

    /** The text followed by the number. */
    public static String format(int number, String text) {
        return text + number;
    }
}
