/*
 * Produces fixed strings at run time from encoded character arrays rather than string literals.
 * Each method pairs an encoded array with a decoded array of equal length, computing every output
 * character from the encoded character at the same index by XOR with a constant, subtraction from
 * a constant, or integer division of a constant by it. Nothing is cached, so every call rebuilds
 * the string.
 */
package unnamed;

public class DecodedStrings {
    /**
     * Builds a string from a zero-length array, giving a string of length zero.
     */
    public static String emptyString() {
        return String.valueOf(new char[]{});
    }

    /**
     * Thirty-three characters; the encoded and decoded arrays are laid out three per source line
     * and must stay aligned by index.
     */
    public static String decodeFirst() {
        char[] encoded = new char[]{
                '\u008b', '\u00ec', '\u00ee', '\u00eb', '\u0093', '\u0088', '\u0087', '\u0092', '\u009c',
                '\u0081', '\u00a9', '\u00c5', '\u00f3', '\u00f3', '\u009c', '\u00d5', '\u00bd', '\u0085',
                '\u00ca', '\u00a8', '\u00f2', '\u009d', '\u00de', '\u0093', '\u00e8', '\u0099', '\u0080',
                '\u00c5', '\u00c9', '\u00fa', '\u008b', '\u00b8', '\u00af'
        };

        char[] decoded = new char[]{
                (char)(encoded[0] ^ 223), (char)(26904/encoded[1]), (char)(encoded[2] ^ 137),
                (char)(15275/encoded[3]), (char)(encoded[4] ^ 240), (char)(15776/encoded[5]),
                (char)(-encoded[6] + 240), (char)(encoded[7] ^ 228), (char)(-encoded[8] + 261),
                (char)(-encoded[9] + 245), (char)(encoded[10] ^ 208), (char)(9062/encoded[11]),
                (char)(-encoded[12] + 354), (char)(26730/encoded[13]), (char)(encoded[14] ^ 223),
                (char)(24282/encoded[15]), (char)(19089/encoded[16]), (char)(12901/encoded[17]),
                (char)(-encoded[18] + 318), (char)(-encoded[19] + 269), (char)(-encoded[20] + 282),
                (char)(encoded[21] ^ 180), (char)(12876/encoded[22]), (char)(4704/encoded[23]),
                (char)(-encoded[24] + 329), (char)(15147/encoded[25]), (char)(encoded[26] ^ 244),
                (char)(20685/encoded[27]), (char)(-encoded[28] + 312), (char)(encoded[29] ^ 148),
                (char)(encoded[30] ^ 171), (char)(encoded[31] ^ 133), (char)(-encoded[32] + 207)
        };

        return String.valueOf(decoded);
    }

    /**
     * Six characters, ending with a division step whose remainder is dropped.
     */
    public static String decodeSecond() {
        char[] encoded = new char[]{
                '\u00b9', '\u00c6', '\u00ad', '\u008f', '\u00e8', '\u00f3'
        };

        char[] decoded = new char[]{
                (char)(encoded[0] ^ 205), (char)(-encoded[1] + 312), (char)(-encoded[2] + 276),
                (char)(-encoded[3] + 208), (char)(encoded[4] ^ 139), (char)(28188/encoded[5])
        };

        return String.valueOf(decoded);
    }

    /**
     * Eight characters, mostly XOR steps.
     */
    public static String decodeThird() {
        char[] encoded = new char[]{
                '\u00ad', '\u00ce', '\u008a', '\u00b4', '\u00de', '\u00da', '\u00d3', '\u00b5'
        };

        char[] decoded = new char[]{
                (char)(encoded[0] ^ 193), (char)(encoded[1] ^ 161), (char)(-encoded[2] + 248),
                (char)(encoded[3] ^ 211), (char)(23976/encoded[4]), (char)(-encoded[5] + 323),
                (char)(encoded[6] ^ 165), (char)(-encoded[7] + 282)
        };

        return String.valueOf(decoded);
    }

    /**
     * A single character produced by one XOR step, returned as a one-character string.
     */
    public static String decodeSingleChar() {
        char[] encoded = new char[]{
                '\u008f'
        };

        char[] decoded = new char[]{
                (char)(encoded[0] ^ 190)
        };

        return String.valueOf(decoded);
    }
}
