package a1;
public final class MessageFormatter { public static String format(int n, String s) { return s + n; } }
