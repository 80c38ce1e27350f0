/*
 * Rebuilds seven fixed strings at run time from arrays of encoded characters instead of keeping
 * them as literals. Each method holds one encoded array and builds a second array of the same
 * length, where each position is computed from the encoded character at the same index using one
 * of three operations: XOR with a constant, subtraction from a constant, or integer division of a
 * constant by the character. The result is cast back to char and wrapped in a new String. Nothing
 * is cached, so each call repeats the work and returns a new object.
 */
package unnamed;

public class DecodedLabels {
    /**
     * Twelve characters; each output index uses its own operation and constant, so editing one
     * encoded character requires its matching step to change too.
     */
    public static String decodeFirstLabel() {
        char[] encoded1 = new char[]{
                '\u00f4', '\u00a7', '\u00b8', '\u0092', '\u008c', '\u0080', '\u00f1', '\u0086', '\u0092', '\u00cb', '\u00b5', '\u00c1'
        };

        // Division here is integer division, so any remainder is dropped before the cast to char.
        char[] decoded1 = new char[]{
                (char)(26840/encoded1[0]), (char)(18537/encoded1[1]), (char)(-encoded1[2] + 300),  (char)(-encoded1[3] + 251),  (char)(encoded1[4] ^ 234), (char)(-encoded1[5] + 233), (char)(23859/encoded1[6]), (char)(12998/encoded1[7]), (char)(-encoded1[8] + 262), (char)(encoded1[9] ^ 162), (char)(encoded1[10] ^ 218), (char)(-encoded1[11] + 303)
        };

        return String.valueOf(decoded1);
    }

    /**
     * Twelve characters, built from XOR and subtraction steps plus one division.
     */
    public static String decodeSecondLabel() {
        char[] encoded2 = new char[]{
                '\u00f1', '\u00cb', '\u00d4', '\u00ec', '\u00e4', '\u00ab', '\u00f4', '\u00c1', '\u008b', '\u00f9', '\u00a5', '\u00a7'
        };

        char[] decoded2 = new char[]{
                (char)(encoded2[0] ^ 162), (char)(encoded2[1] ^ 159), (char)(13780/encoded2[2]), (char)(encoded2[3] ^ 190), (char)(-encoded2[4] + 312), (char)(-encoded2[5] + 266), (char)(-encoded2[6] + 309), (char)(encoded2[7] ^ 130), (char)(encoded2[8] ^ 223), (char)(encoded2[9] ^ 176), (char)(-encoded2[10] + 244), (char)(encoded2[11] ^ 233)
        };

        return String.valueOf(decoded2);
    }

    /**
     * Eleven characters; both arrays must stay the same length and aligned by index.
     */
    public static String decodeThirdLabel() {
        char[] encoded3 = new char[]{
                '\u00f4', '\u0084', '\u00a5', '\u00fc', '\u0095', '\u00b5', '\u00ca', '\u00c7', '\u0086', '\u00d5', '\u0089'
        };

        char[] decoded3 = new char[]{
                (char)(-encoded3[0] + 327), (char)(11088/encoded3[1]), (char)(encoded3[2] ^ 234), (char)(-encoded3[3] + 332), (char)(encoded3[4] ^ 202), (char)(encoded3[5] ^ 244), (char)(encoded3[6] ^ 137), (char)(16716/encoded3[7]), (char)(-encoded3[8] + 207), (char)(16827/encoded3[9]), (char)(-encoded3[10] + 215)
        };

        return String.valueOf(decoded3);
    }

    /**
     * Twelve characters, mixing all three operations.
     */
    public static String decodeFourthLabel() {
        char[] encoded4 = new char[]{
                '\u00bc', '\u00b6', '\u00a0', '\u00ed', '\u00c3', '\u00ad', '\u008d', '\u00d7', '\u00ac', '\u0084', '\u00fd', '\u00c5'
        };

        char[] decoded4 = new char[]{
                (char)(-encoded4[0] + 271), (char)(15288/encoded4[1]), (char)(encoded4[2] ^ 225), (char)(encoded4[3] ^ 191), (char)(encoded4[4] ^ 151), (char)(16435/encoded4[5]), (char)(9165/encoded4[6]), (char)(14405/encoded4[7]), (char)(-encoded4[8] + 256), (char)(encoded4[9] ^ 205), (char)(encoded4[10] ^ 178), (char)(15366/encoded4[11])
        };

        return String.valueOf(decoded4);
    }

    /**
     * The shortest of the labels, five characters.
     */
    public static String decodeFifthLabel() {
        char[] encoded5 = new char[]{
                '\u0082', '\u008f', '\u00bd', '\u00ab', '\u00f5'
        };

        char[] decoded5 = new char[]{
                (char)(-encoded5[0] + 242), (char)(-encoded5[1] + 254), (char)(22491/encoded5[2]), (char)(-encoded5[3] + 272), (char)(encoded5[4] ^ 135)
        };

        return String.valueOf(decoded5);
    }

    /**
     * The longest of the labels, twenty-nine characters; the encoded array is split over three
     * source lines but is one array read by index 0 through 28.
     */
    public static String decodeSixthLabel() {
        char[] encoded6 = new char[]{
                '\u00c5', '\u009b', '\u00e4', '\u00db', '\u00d3', '\u00a8', '\u00c4', '\u00ce', '\u00b9', '\u00cc', '\u00c0', '\u00f5',
                '\u008b', '\u00d2', '\u00b1', '\u00e8', '\u008d', '\u0096', '\u00b6', '\u00c4', '\u0085', '\u0094', '\u00c3', '\u0088',
                '\u00af', '\u009a', '\u00d8', '\u0084', '\u0080'
        };

        char[] decoded6 = new char[]{
                (char)(encoded6[0] ^ 150), (char)(encoded6[1] ^ 254), (char)(-encoded6[2] + 342), (char)(25842/encoded6[3]), (char)(22155/encoded6[4]), (char)(16632/encoded6[5]), (char)(19796/encoded6[6]), (char)(encoded6[7] ^ 250), (char)(-encoded6[8] + 231), (char)(encoded6[9] ^ 163), (char)(21120/encoded6[10]), (char)(encoded6[11] ^ 182), (char)(-encoded6[12] + 253), (char)(encoded6[13] ^ 183), (char)(encoded6[14] ^ 208), (char)(-encoded6[15] + 348), (char)(14241/encoded6[16]), (char)(6000/encoded6[17]), (char)(7462/encoded6[18]), (char)(-encoded6[19] + 228), (char)(15295/encoded6[20]), (char)(14652/encoded6[21]), (char)(encoded6[22] ^ 177), (char)(13736/encoded6[23]), (char)(-encoded6[24] + 276), (char)(16940/encoded6[25]), (char)(-encoded6[26] + 248), (char)(encoded6[27] ^ 235), (char)(encoded6[28] ^ 238)
        };

        return String.valueOf(decoded6);
    }

    /**
     * Eleven characters; as elsewhere, a division step never divides by zero because every encoded
     * character is nonzero.
     */
    public static String decodeSeventhLabel() {
        char[] encoded7 = new char[]{
                '\u00ba', '\u0085', '\u00d6', '\u008a', '\u00a1', '\u00d7', '\u00fa', '\u00b9', '\u0086', '\u00bf', '\u00e5'
        };

        char[] decoded7 = new char[]{
                (char)(encoded7[0] ^ 233), (char)(11172/encoded7[1]), (char)(-encoded7[2] + 293), (char)(-encoded7[3] + 218), (char)(-encoded7[4] + 256), (char)(13975/encoded7[5]), (char)(-encoded7[6] + 317), (char)(15540/encoded7[7]), (char)(encoded7[8] ^ 207), (char)(15089/encoded7[9]), (char)(17862/encoded7[10])
        };

        return String.valueOf(decoded7);
    }
}
