/*
 * Each method produces a fixed String from a local table of char values, with lengths 32, 36, 31
 * and 34. The methods take no input, share no state and may be called in any order. Each output
 * character comes from the table entry at the same index. It is computed with a per-position
 * constant as constant minus entry, constant divided by entry (truncated), or entry XOR constant.
 */
package unnamed;

// Each method decodes one obfuscated string from its character table.
public class StringTableB {
    /**
     * Builds a 32-character String; both arrays are local, so the method is free of side effects.
     */
    public static String getFirstString() {
        // Every entry is a nonzero literal, so the divisions below cannot throw. The table and
        // result arrays must have equal length.
        char[] s = new char[32];
        s[0] = 219;
        s[1] = 159;
        s[2] = 197;
        s[3] = 157;
        s[4] = 187;
        s[5] = 162;
        s[6] = 148;
        s[7] = 134;
        s[8] = 179;
        s[9] = 167;
        s[10] = 129;
        s[11] = 203;
        s[12] = 229;
        s[13] = 234;
        s[14] = 215;
        s[15] = 181;
        s[16] = 131;
        s[17] = 132;
        s[18] = 142;
        s[19] = 223;
        s[20] = 176;
        s[21] = 159;
        s[22] = 235;
        s[23] = 190;
        s[24] = 223;
        s[25] = 164;
        s[26] = 218;
        s[27] = 140;
        s[28] = 158;
        s[29] = 244;
        s[30] = 189;
        s[31] = 251;
        char[] r = new char[32];
        // XOR positions invert themselves: XOR of the result with the same constant restores the
        // entry.
        r[0] = (char)(s[0] ^ 0xBA);
        // Integer division truncates toward zero before the cast, so several entries could yield
        // the same character.
        r[1] = (char)(17490 / s[1]);
        r[2] = (char)(19700 / s[2]);
        r[3] = (char)(17898 / s[3]);
        r[4] = (char)(s[4] ^ 0xD4);
        r[5] = (char)(s[5] ^ 0xCB);
        r[6] = (char)(s[6] ^ 0xF0);
        r[7] = (char)(s[7] ^ 0xA8);
        r[8] = (char)(284 - s[8]);
        r[9] = (char)(277 - s[9]);
        r[10] = (char)(s[10] ^ 0xF5);
        r[11] = (char)(20503 / s[11]);
        r[12] = (char)(25190 / s[12]);
        r[13] = (char)(350 - s[13]);
        r[14] = (char)(261 - s[14]);
        r[15] = (char)(278 - s[15]);
        r[16] = (char)(12969 / s[16]);
        r[17] = (char)(15312 / s[17]);
        r[18] = (char)(14910 / s[18]);
        r[19] = (char)(s[19] ^ 0xB0);
        r[20] = (char)(s[20] ^ 0xDE);
        r[21] = (char)(s[21] ^ 0xB1);
        r[22] = (char)(318 - s[22]);
        r[23] = (char)(257 - s[23]);
        r[24] = (char)(s[24] ^ 0x8D);
        r[25] = (char)(233 - s[25]);
        r[26] = (char)(s[26] ^ 0x9F);
        r[27] = (char)(10920 / s[27]);
        r[28] = (char)(15010 / s[28]);
        r[29] = (char)(19276 / s[29]);
        r[30] = (char)(13230 / s[30]);
        r[31] = (char)(s[31] ^ 0xBD);
        // String.valueOf copies the array into a new String of all 32 characters.
        return String.valueOf(r);
    }

    /**
     * Builds a 36-character String with the same three operations and its own table and constants.
     */
    public static String getSecondString() {
        char[] s = new char[36];
        s[0] = 242;
        s[1] = 223;
        s[2] = 204;
        s[3] = 129;
        s[4] = 249;
        s[5] = 166;
        s[6] = 139;
        s[7] = 206;
        s[8] = 155;
        s[9] = 205;
        s[10] = 134;
        s[11] = 217;
        s[12] = 197;
        s[13] = 178;
        s[14] = 250;
        s[15] = 146;
        s[16] = 140;
        s[17] = 204;
        s[18] = 208;
        s[19] = 136;
        s[20] = 240;
        s[21] = 135;
        s[22] = 208;
        s[23] = 127;
        s[24] = 136;
        s[25] = 249;
        s[26] = 213;
        s[27] = 198;
        s[28] = 255;
        s[29] = 147;
        s[30] = 138;
        s[31] = 171;
        s[32] = 156;
        s[33] = 180;
        s[34] = 203;
        s[35] = 161;
        char[] r = new char[36];
        // Editing a character means changing that entry and its constant together, since each
        // formula reads only the entry at its own index.
        r[0] = (char)(27830 / s[0]);
        r[1] = (char)(322 - s[1]);
        r[2] = (char)(s[2] ^ 0xBE);
        r[3] = (char)(s[3] ^ 0xE4);
        r[4] = (char)(s[4] ^ 0x9C);
        r[5] = (char)(18260 / s[5]);
        r[6] = (char)(s[6] ^ 0xAB);
        r[7] = (char)(13390 / s[7]);
        r[8] = (char)(263 - s[8]);
        r[9] = (char)(s[9] ^ 0xA4);
        r[10] = (char)(252 - s[10]);
        r[11] = (char)(318 - s[11]);
        r[12] = (char)(s[12] ^ 0x8E);
        r[13] = (char)(17978 / s[13]);
        r[14] = (char)(25250 / s[14]);
        r[15] = (char)(16352 / s[15]);
        r[16] = (char)(241 - s[16]);
        r[17] = (char)(318 - s[17]);
        r[18] = (char)(s[18] ^ 0xE2);
        r[19] = (char)(s[19] ^ 0xBE);
        r[20] = (char)(7680 / s[20]);
        r[21] = (char)(246 - s[21]);
        r[22] = (char)(21216 / s[22]);
        r[23] = (char)(229 - s[23]);
        r[24] = (char)(4352 / s[24]);
        r[25] = (char)(28386 / s[25]);
        r[26] = (char)(21513 / s[26]);
        r[27] = (char)(s[27] ^ 0xAB);
        r[28] = (char)(s[28] ^ 0x90);
        r[29] = (char)(17346 / s[29]);
        r[30] = (char)(239 - s[30]);
        r[31] = (char)(s[31] ^ 0x8B);
        r[32] = (char)(s[32] ^ 0xEA);
        r[33] = (char)(s[33] ^ 0xDD);
        r[34] = (char)(20503 / s[34]);
        r[35] = (char)(19159 / s[35]);
        // The result is freshly allocated on each call.
        return String.valueOf(r);
    }

    /**
     * Builds a 31-character String with its own table and constants.
     */
    public static String getThirdString() {
        char[] s = new char[31];
        s[0] = 252;
        s[1] = 167;
        s[2] = 141;
        s[3] = 166;
        s[4] = 241;
        s[5] = 206;
        s[6] = 129;
        s[7] = 233;
        s[8] = 161;
        s[9] = 197;
        s[10] = 135;
        s[11] = 209;
        s[12] = 242;
        s[13] = 170;
        s[14] = 255;
        s[15] = 190;
        s[16] = 177;
        s[17] = 236;
        s[18] = 140;
        s[19] = 247;
        s[20] = 217;
        s[21] = 247;
        s[22] = 131;
        s[23] = 198;
        s[24] = 196;
        s[25] = 234;
        s[26] = 250;
        s[27] = 250;
        s[28] = 197;
        s[29] = 167;
        s[30] = 138;
        // The result array must be as long as the table, or the assignments would throw
        // ArrayIndexOutOfBoundsException.
        char[] r = new char[31];
        r[0] = (char)(24444 / s[0]);
        r[1] = (char)(18370 / s[1]);
        // Subtraction positions rely on the constant exceeding the entry. A larger entry would
        // wrap around to a high char value after the cast.
        r[2] = (char)(241 - s[2]);
        r[3] = (char)(s[3] ^ 0xD4);
        r[4] = (char)(26751 / s[4]);
        r[5] = (char)(21630 / s[5]);
        r[6] = (char)(229 - s[6]);
        r[7] = (char)(s[7] ^ 0xC7);
        r[8] = (char)(s[8] ^ 0xC8);
        r[9] = (char)(s[9] ^ 0xAB);
        r[10] = (char)(251 - s[10]);
        r[11] = (char)(310 - s[11]);
        r[12] = (char)(s[12] ^ 0x9C);
        r[13] = (char)(286 - s[13]);
        r[14] = (char)(s[14] ^ 0xD1);
        r[15] = (char)(18430 / s[15]);
        r[16] = (char)(17523 / s[16]);
        r[17] = (char)(27376 / s[17]);
        r[18] = (char)(s[18] ^ 0xE5);
        r[19] = (char)(s[19] ^ 0x98);
        r[20] = (char)(s[20] ^ 0xB7);
        r[21] = (char)(s[21] ^ 0xD9);
        r[22] = (char)(10873 / s[22]);
        r[23] = (char)(s[23] ^ 0x85);
        r[24] = (char)(16072 / s[24]);
        r[25] = (char)(16146 / s[25]);
        r[26] = (char)(s[26] ^ 0xBF);
        r[27] = (char)(328 - s[27]);
        r[28] = (char)(292 - s[28]);
        r[29] = (char)(s[29] ^ 0xE8);
        r[30] = (char)(216 - s[30]);
        return String.valueOf(r);
    }

    /**
     * Builds a 34-character String with the same per-index scheme as the other methods.
     */
    public static String getFourthString() {
        char[] s = new char[34];
        s[0] = 154;
        s[1] = 201;
        s[2] = 167;
        s[3] = 177;
        s[4] = 182;
        s[5] = 168;
        s[6] = 243;
        s[7] = 178;
        s[8] = 244;
        s[9] = 154;
        s[10] = 175;
        s[11] = 241;
        s[12] = 139;
        s[13] = 195;
        s[14] = 203;
        s[15] = 196;
        s[16] = 183;
        s[17] = 130;
        s[18] = 207;
        s[19] = 142;
        s[20] = 194;
        s[21] = 201;
        s[22] = 203;
        s[23] = 241;
        s[24] = 202;
        s[25] = 143;
        s[26] = 190;
        s[27] = 239;
        s[28] = 231;
        s[29] = 198;
        s[30] = 155;
        s[31] = 182;
        s[32] = 149;
        s[33] = 161;
        // Each formula reads only its own table entry, so reordering these lines does not change
        // the result.
        char[] r = new char[34];
        r[0] = (char)(269 - s[0]);
        r[1] = (char)(19899 / s[1]);
        r[2] = (char)(281 - s[2]);
        r[3] = (char)(278 - s[3]);
        r[4] = (char)(s[4] ^ 0xD3);
        r[5] = (char)(s[5] ^ 0xC6);
        r[6] = (char)(275 - s[6]);
        r[7] = (char)(243 - s[7]);
        r[8] = (char)(352 - s[8]);
        r[9] = (char)(s[9] ^ 0xF3);
        r[10] = (char)(s[10] ^ 0xD9);
        r[11] = (char)(s[11] ^ 0x94);
        r[12] = (char)(10425 / s[12]);
        r[13] = (char)(296 - s[13]);
        r[14] = (char)(304 - s[14]);
        r[15] = (char)(308 - s[15]);
        r[16] = (char)(s[16] ^ 0xD2);
        r[17] = (char)(s[17] ^ 0xF0);
        r[18] = (char)(s[18] ^ 0xFD);
        r[19] = (char)(196 - s[19]);
        r[20] = (char)(s[20] ^ 0xE2);
        r[21] = (char)(22311 / s[21]);
        r[22] = (char)(22330 / s[22]);
        r[23] = (char)(s[23] ^ 0xD1);
        r[24] = (char)(299 - s[24]);
        r[25] = (char)(14300 / s[25]);
        r[26] = (char)(290 - s[26]);
        r[27] = (char)(271 - s[27]);
        r[28] = (char)(350 - s[28]);
        r[29] = (char)(s[29] ^ 0xAF);
        r[30] = (char)(17050 / s[30]);
        r[31] = (char)(18200 / s[31]);
        r[32] = (char)(s[32] ^ 0xFA);
        r[33] = (char)(280 - s[33]);
        // The result is a new String copied from the 34-character array.
        return String.valueOf(r);
    }
}
