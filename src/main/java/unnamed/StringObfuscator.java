package unnamed;

/** Holds a hidden string; it is handed on as given (no decoder is written). */
public class StringObfuscator {
    public static String decode(String hidden) {
        return hidden;
    }
}
