/*
 * Each method produces a fixed 47-character String from a local table of char values. The methods
 * take no input, share no state and can be called in any order. Each output character depends only
 * on the table entry at the same index. It is computed with a constant for that position in one of
 * three ways: the constant minus the entry, the constant divided by the entry with truncation, or
 * the entry XOR the constant.
 */
package unnamed;

// Each method decodes one obfuscated string from its character table.
public class StringTableA {
    /**
     * The string is rebuilt from scratch on each call. Both arrays are local, so concurrent
     * callers do not interfere.
     */
    public static String getFirstString() {
        // Every table entry is a nonzero literal, so none of the divisions below can throw. A slot
        // left unassigned would stay at char 0, and a division at that position would then throw
        // ArithmeticException.
        char[] s = new char[47];
        s[0] = 218;
        s[1] = 221;
        s[2] = 233;
        s[3] = 201;
        s[4] = 134;
        s[5] = 185;
        s[6] = 182;
        s[7] = 135;
        s[8] = 127;
        s[9] = 237;
        s[10] = 198;
        s[11] = 191;
        s[12] = 131;
        s[13] = 227;
        s[14] = 187;
        s[15] = 127;
        s[16] = 139;
        s[17] = 129;
        s[18] = 217;
        s[19] = 181;
        s[20] = 176;
        s[21] = 175;
        s[22] = 242;
        s[23] = 243;
        s[24] = 154;
        s[25] = 192;
        s[26] = 184;
        s[27] = 151;
        s[28] = 194;
        s[29] = 148;
        s[30] = 164;
        s[31] = 202;
        s[32] = 185;
        s[33] = 181;
        s[34] = 152;
        s[35] = 158;
        s[36] = 238;
        s[37] = 160;
        s[38] = 190;
        s[39] = 230;
        s[40] = 177;
        s[41] = 212;
        s[42] = 163;
        s[43] = 155;
        s[44] = 248;
        s[45] = 186;
        s[46] = 141;
        // Each formula reads only its own table entry. Changing one character means editing that
        // entry and its constant together, and the arithmetic must still give a value in char
        // range after the cast.
        char[] r = new char[47];
        // Division here is integer division, so the quotient is truncated before the char cast. An
        // entry only needs to bring the quotient to the intended value; it does not have to divide
        // the constant evenly.
        r[0] = (char)(21582 / s[0]);
        r[1] = (char)(332 - s[1]);
        r[2] = (char)(342 - s[2]);
        r[3] = (char)(9246 / s[3]);
        r[4] = (char)(237 - s[4]);
        // An XOR position is its own inverse: applying the same constant to the result gives back
        // the table entry.
        r[5] = (char)(s[5] ^ 0xD6);
        r[6] = (char)(s[6] ^ 0xD9);
        r[7] = (char)(238 - s[7]);
        r[8] = (char)(s[8] ^ 0x13);
        r[9] = (char)(23937 / s[9]);
        r[10] = (char)(9108 / s[10]);
        r[11] = (char)(18527 / s[11]);
        r[12] = (char)(s[12] ^ 0xED);
        r[13] = (char)(327 - s[13]);
        r[14] = (char)(21318 / s[14]);
        r[15] = (char)(14097 / s[15]);
        r[16] = (char)(244 - s[16]);
        r[17] = (char)(s[17] ^ 0xE5);
        r[18] = (char)(s[18] ^ 0xF7);
        r[19] = (char)(284 - s[19]);
        r[20] = (char)(19184 / s[20]);
        r[21] = (char)(s[21] ^ 0xDC);
        r[22] = (char)(11132 / s[22]);
        r[23] = (char)(346 - s[23]);
        r[24] = (char)(15246 / s[24]);
        r[25] = (char)(301 - s[25]);
        r[26] = (char)(8464 / s[26]);
        r[27] = (char)(11023 / s[27]);
        r[28] = (char)(s[28] ^ 0x8C);
        r[29] = (char)(s[29] ^ 0xF1);
        r[30] = (char)(19024 / s[30]);
        r[31] = (char)(24038 / s[31]);
        r[32] = (char)(296 - s[32]);
        r[33] = (char)(295 - s[33]);
        r[34] = (char)(s[34] ^ 0xF3);
        r[35] = (char)(s[35] ^ 0xCA);
        r[36] = (char)(23086 / s[36]);
        r[37] = (char)(18400 / s[37]);
        r[38] = (char)(s[38] ^ 0xD5);
        r[39] = (char)(15410 / s[39]);
        r[40] = (char)(17169 / s[40]);
        r[41] = (char)(22896 / s[41]);
        r[42] = (char)(271 - s[42]);
        r[43] = (char)(253 - s[43]);
        r[44] = (char)(345 - s[44]);
        r[45] = (char)(285 - s[45]);
        r[46] = (char)(15087 / s[46]);
        // String.valueOf copies all 47 characters into a new String, including any that are not
        // printable.
        return String.valueOf(r);
    }

    /**
     * Uses the same three operations and length as getFirstString, but with its own table and
     * constants, so the two results are independent.
     */
    public static String getSecondString() {
        char[] s = new char[47];
        s[0] = 173;
        s[1] = 151;
        s[2] = 152;
        s[3] = 127;
        s[4] = 133;
        s[5] = 152;
        s[6] = 232;
        s[7] = 159;
        s[8] = 178;
        s[9] = 209;
        s[10] = 141;
        s[11] = 180;
        s[12] = 246;
        s[13] = 154;
        s[14] = 190;
        s[15] = 131;
        s[16] = 189;
        s[17] = 145;
        s[18] = 183;
        s[19] = 251;
        s[20] = 232;
        s[21] = 188;
        s[22] = 230;
        s[23] = 211;
        s[24] = 176;
        s[25] = 232;
        s[26] = 161;
        s[27] = 185;
        s[28] = 240;
        s[29] = 138;
        s[30] = 250;
        s[31] = 130;
        s[32] = 148;
        s[33] = 127;
        s[34] = 221;
        s[35] = 248;
        s[36] = 204;
        s[37] = 181;
        s[38] = 195;
        s[39] = 138;
        s[40] = 199;
        s[41] = 207;
        s[42] = 142;
        s[43] = 223;
        s[44] = 204;
        s[45] = 215;
        s[46] = 184;
        // The result array must be as long as the table, or the assignments would throw
        // ArrayIndexOutOfBoundsException.
        char[] r = new char[47];
        r[0] = (char)(s[0] ^ 0xCE);
        r[1] = (char)(262 - s[1]);
        r[2] = (char)(261 - s[2]);
        // Integer division again; the entry and constant are chosen so that the truncated quotient
        // is the wanted character.
        r[3] = (char)(5842 / s[3]);
        r[4] = (char)(s[4] ^ 0xE2);
        r[5] = (char)(16872 / s[5]);
        r[6] = (char)(343 - s[6]);
        r[7] = (char)(16377 / s[7]);
        r[8] = (char)(s[8] ^ 0xDE);
        r[9] = (char)(310 - s[9]);
        r[10] = (char)(6486 / s[10]);
        r[11] = (char)(s[11] ^ 0xD5);
        r[12] = (char)(356 - s[12]);
        r[13] = (char)(15400 / s[13]);
        r[14] = (char)(s[14] ^ 0xCC);
        r[15] = (char)(14541 / s[15]);
        r[16] = (char)(19845 / s[16]);
        r[17] = (char)(14500 / s[17]);
        r[18] = (char)(229 - s[18]);
        r[19] = (char)(s[19] ^ 0x9C);
        r[20] = (char)(s[20] ^ 0x85);
        r[21] = (char)(21620 / s[21]);
        r[22] = (char)(s[22] ^ 0xC8);
        r[23] = (char)(s[23] ^ 0xB4);
        r[24] = (char)(s[24] ^ 0xD3);
        r[25] = (char)(25288 / s[25]);
        r[26] = (char)(207 - s[26]);
        r[27] = (char)(258 - s[27]);
        r[28] = (char)(318 - s[28]);
        r[29] = (char)(13938 / s[29]);
        r[30] = (char)(366 - s[30]);
        r[31] = (char)(249 - s[31]);
        r[32] = (char)(s[32] ^ 0xFB);
        r[33] = (char)(s[33] ^ 0x0D);
        r[34] = (char)(328 - s[34]);
        r[35] = (char)(s[35] ^ 0xAC);
        r[36] = (char)(s[36] ^ 0xAD);
        r[37] = (char)(296 - s[37]);
        r[38] = (char)(20865 / s[38]);
        r[39] = (char)(9246 / s[39]);
        r[40] = (char)(19303 / s[40]);
        r[41] = (char)(315 - s[41]);
        r[42] = (char)(250 - s[42]);
        r[43] = (char)(321 - s[43]);
        r[44] = (char)(19788 / s[44]);
        r[45] = (char)(314 - s[45]);
        r[46] = (char)(s[46] ^ 0xD3);
        return String.valueOf(r);
    }

    /**
     * Follows the same per-index scheme over its own 47-entry table.
     */
    public static String getThirdString() {
        char[] s = new char[47];
        s[0] = 206;
        s[1] = 251;
        s[2] = 213;
        s[3] = 248;
        s[4] = 183;
        s[5] = 147;
        s[6] = 195;
        s[7] = 152;
        s[8] = 210;
        s[9] = 242;
        s[10] = 220;
        s[11] = 167;
        s[12] = 180;
        s[13] = 254;
        s[14] = 234;
        s[15] = 179;
        s[16] = 227;
        s[17] = 214;
        s[18] = 252;
        s[19] = 224;
        s[20] = 135;
        s[21] = 189;
        s[22] = 170;
        s[23] = 224;
        s[24] = 191;
        s[25] = 194;
        s[26] = 186;
        s[27] = 209;
        s[28] = 229;
        s[29] = 129;
        s[30] = 161;
        s[31] = 136;
        s[32] = 134;
        s[33] = 133;
        s[34] = 138;
        s[35] = 247;
        s[36] = 165;
        s[37] = 127;
        s[38] = 128;
        s[39] = 204;
        s[40] = 214;
        s[41] = 187;
        s[42] = 157;
        s[43] = 188;
        s[44] = 141;
        s[45] = 237;
        s[46] = 205;
        char[] r = new char[47];
        // The subtraction, division and XOR positions are mixed without pattern, so each line has
        // to be read on its own when it is edited.
        r[0] = (char)(s[0] ^ 0xAD);
        r[1] = (char)(362 - s[1]);
        r[2] = (char)(23217 / s[2]);
        r[3] = (char)(294 - s[3]);
        r[4] = (char)(s[4] ^ 0xD0);
        r[5] = (char)(258 - s[5]);
        r[6] = (char)(s[6] ^ 0xAC);
        r[7] = (char)(255 - s[7]);
        r[8] = (char)(22680 / s[8]);
        r[9] = (char)(s[9] ^ 0x97);
        r[10] = (char)(10120 / s[10]);
        r[11] = (char)(s[11] ^ 0xC6);
        r[12] = (char)(s[12] ^ 0xDA);
        r[13] = (char)(354 - s[13]);
        r[14] = (char)(348 - s[14]);
        r[15] = (char)(290 - s[15]);
        r[16] = (char)(332 - s[16]);
        r[17] = (char)(s[17] ^ 0xB2);
        r[18] = (char)(298 - s[18]);
        r[19] = (char)(s[19] ^ 0x87);
        r[20] = (char)(14715 / s[20]);
        r[21] = (char)(304 - s[21]);
        r[22] = (char)(7820 / s[22]);
        r[23] = (char)(23072 / s[23]);
        r[24] = (char)(18909 / s[24]);
        r[25] = (char)(s[25] ^ 0xAF);
        r[26] = (char)(232 - s[26]);
        r[27] = (char)(15257 / s[27]);
        r[28] = (char)(17862 / s[28]);
        r[29] = (char)(s[29] ^ 0xE4);
        r[30] = (char)(277 - s[30]);
        r[31] = (char)(255 - s[31]);
        r[32] = (char)(s[32] ^ 0xE9);
        r[33] = (char)(15162 / s[33]);
        r[34] = (char)(14766 / s[34]);
        r[35] = (char)(331 - s[35]);
        r[36] = (char)(16005 / s[36]);
        r[37] = (char)(s[37] ^ 0x0C);
        r[38] = (char)(s[38] ^ 0xEB);
        r[39] = (char)(271 - s[39]);
        r[40] = (char)(20758 / s[40]);
        r[41] = (char)(20196 / s[41]);
        r[42] = (char)(265 - s[42]);
        r[43] = (char)(286 - s[43]);
        r[44] = (char)(s[44] ^ 0xEC);
        r[45] = (char)(23463 / s[45]);
        r[46] = (char)(21935 / s[46]);
        // A new String is returned each call, so callers comparing results should use equals
        // rather than identity.
        return String.valueOf(r);
    }
}
