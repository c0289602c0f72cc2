/*
 * Computes an MD5 digest in plain Java over a byte array or an ISO-8859-1 encoded string.
 * computeHex resets the four-word state and the bit count, then feeds the input through update,
 * which fills a 64-byte buffer and runs transform on each full block. finish then appends padding
 * and the bit length and writes the state into digest. All these steps share the instance's state,
 * count and buffer arrays, so calls on one instance must not overlap.
 */
package com.zenbevio.secure.util;

import java.io.UnsupportedEncodingException;

// MD5 摘要计算，结果为大写十六进制字符串
public class Md5 {
    /**
     * This is the padding: one 0x80 byte (Byte.MIN_VALUE) followed by zeros. finish uses between 1
     * and 64 bytes of it.
     */
    static final byte[] PADDING = new byte[]{
            Byte.MIN_VALUE, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Each long holds a 32-bit word and only its low 32 bits matter. The step functions cast to
     * int before rotating, and encodeLongs reads only the low four bytes.
     */
    private long[] state = new long[4];

    /**
     * Message length in bits; count[0] is the low part and count[1] takes the carry.
     */
    private long[] count = new long[2];

    /**
     * Holds bytes not yet transformed; between update calls it always holds fewer than 64.
     */
    private byte[] buffer = new byte[64];

    public String hexDigest;

    private byte digest[] = new byte[16];

    public String digestString(String s) {
        try {
            // ISO-8859-1 maps each character up to U+00FF to exactly one byte.
            return computeHex(s.getBytes("iso8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String digestLower(byte[] bytes) {
        return computeHex(bytes).toLowerCase();
    }

    // 小写十六进制摘要（与字段 hexDigest 同名的方法）
    public String hexDigest(byte[] bytes) {
        return digestLower(bytes);
    }

    public String computeHex(byte[] b) {
        // Resetting first lets one instance be reused; the previous digest does not carry over.
        reset();
        update(b, b.length);
        finish();

        hexDigest = "";
        for (int i = 0; i < 16; i++)
            hexDigest += (toHexPair(digest[i]));

        return hexDigest;
    }

    public Md5() {
        reset();
    }

    private void reset() {
        count[0] = 0L;
        count[1] = 0L;

        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;
    }

    private long funcF(long x, long y, long z) {
        return (x & y) | ((~x) & z);
    }

    private long funcG(long x, long y, long z) {
        return (x & z) | (y & (~z));
    }

    private long funcH(long x, long y, long z) {
        return x ^ y ^ z;
    }

    private long funcI(long x, long y, long z) {
        return y ^ (x | (~z));
    }

    private long stepF(long a, long b, long c, long d, long x, long s, long t) {
        long y = a + funcF(b, c, d) + x + t;
        // a plus the round function, the message word and the constant is rotated left by s as a
        // 32-bit int, then added to b. The int cast makes this a true 32-bit rotation.
        return b + (((int) y << (int) s) | ((int) y >>> (int) (32L - s)));
    }

    private long stepG(long a, long b, long c, long d, long x, long s, long t) {
        long y = a + funcG(b, c, d) + x + t;
        return b + (((int) y << (int) s) | ((int) y >>> (int) (32L - s)));
    }

    private long stepH(long a, long b, long c, long d, long x, long s, long t) {
        long y = a + funcH(b, c, d) + x + t;
        return b + (((int) y << (int) s) | ((int) y >>> (int) (32L - s)));
    }

    private long stepI(long a, long b, long c, long d, long x, long s, long t) {
        long y = a + funcI(b, c, d) + x + t;
        return b + (((int) y << (int) s) | ((int) y >>> (int) (32L - s)));
    }

    private void update(byte input[], int i) {
        byte block[] = new byte[64];
        // index is the number of bytes already buffered: the bit count shifted right by 3, modulo
        // 64.
        int index = (int) (count[0] >>> 3) & 0x3f;

        // Carries into count[1] when the low count wraps. count[1] also gains the bits of i that
        // the << 3 shift pushes out.
        if ((count[0] += i << 3) < (i << 3)) {
            count[1]++;
        }
        count[1] += i >>> 29;
        int partLen = 64 - index;
        int index2;

        // Example from an empty state with 100 input bytes: the first 64 fill the buffer and are
        // transformed. The loop finds no second full block because 64 + 63 is not below 100, so
        // the last 36 bytes are buffered at index 0.
        if (i >= partLen) {
            copyBytes(buffer, input, index, 0, partLen);

            transform(buffer);

            for (index2 = partLen; index2 + 63 < i; index2 += 64) {
                copyBytes(block, input, 0, index2, 64);
                transform(block);
            }

            index = 0;
        } else {
            index2 = 0;
        }
        copyBytes(buffer, input, index, index2, i - index2);
    }

    private void finish() {
        byte bits[] = new byte[8];
        // The bit length is encoded before padding because the padding update below advances
        // count.
        encodeLongs(bits, count, 8);
        int i = (int) (count[0] >>> 3) & 0x3f;
        // Pads until the buffered length reaches 56 modulo 64, which leaves room for the 8 length
        // bytes. For example, 36 buffered bytes get 20 padding bytes, while 60 get 60, ending at
        // 120 = 64 + 56.
        int j = i < 56 ? 56 - i : 120 - i;
        update(PADDING, j);
        update(bits, 8);
        encodeLongs(digest, state, 16);
    }

    private void copyBytes(byte dest[], byte src[], int i, int j, int k) {
        for (int n = 0; n < k; n++)
            dest[i + n] = src[j + n];
    }

    private void transform(byte block[]) {
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];
        long x[] = new long[16];
        // The 64-byte block is read as sixteen little-endian 32-bit words. Each of the four rounds
        // below runs 16 steps with its own function, word order, shifts and constants.
        decodeBytes(x, block, 64);
        a = stepF(a, b, c, d, x[0], 7, 0xd76aa478L);
        d = stepF(d, a, b, c, x[1], 12, 0xe8c7b756L);
        c = stepF(c, d, a, b, x[2], 17, 0x242070dbL);
        b = stepF(b, c, d, a, x[3], 22, 0xc1bdceeeL);
        a = stepF(a, b, c, d, x[4], 7, 0xf57c0fafL);
        d = stepF(d, a, b, c, x[5], 12, 0x4787c62aL);
        c = stepF(c, d, a, b, x[6], 17, 0xa8304613L);
        b = stepF(b, c, d, a, x[7], 22, 0xfd469501L);
        a = stepF(a, b, c, d, x[8], 7, 0x698098d8L);
        d = stepF(d, a, b, c, x[9], 12, 0x8b44f7afL);
        c = stepF(c, d, a, b, x[10], 17, 0xffff5bb1L);
        b = stepF(b, c, d, a, x[11], 22, 0x895cd7beL);
        a = stepF(a, b, c, d, x[12], 7, 0x6b901122L);
        d = stepF(d, a, b, c, x[13], 12, 0xfd987193L);
        c = stepF(c, d, a, b, x[14], 17, 0xa679438eL);
        b = stepF(b, c, d, a, x[15], 22, 0x49b40821L);
        a = stepG(a, b, c, d, x[1], 5, 0xf61e2562L);
        d = stepG(d, a, b, c, x[6], 9, 0xc040b340L);
        c = stepG(c, d, a, b, x[11], 14, 0x265e5a51L);
        b = stepG(b, c, d, a, x[0], 20, 0xe9b6c7aaL);
        a = stepG(a, b, c, d, x[5], 5, 0xd62f105dL);
        d = stepG(d, a, b, c, x[10], 9, 0x02441453L);
        c = stepG(c, d, a, b, x[15], 14, 0xd8a1e681L);
        b = stepG(b, c, d, a, x[4], 20, 0xe7d3fbc8L);
        a = stepG(a, b, c, d, x[9], 5, 0x21e1cde6L);
        d = stepG(d, a, b, c, x[14], 9, 0xc33707d6L);
        c = stepG(c, d, a, b, x[3], 14, 0xf4d50d87L);
        b = stepG(b, c, d, a, x[8], 20, 0x455a14edL);
        a = stepG(a, b, c, d, x[13], 5, 0xa9e3e905L);
        d = stepG(d, a, b, c, x[2], 9, 0xfcefa3f8L);
        c = stepG(c, d, a, b, x[7], 14, 0x676f02d9L);
        b = stepG(b, c, d, a, x[12], 20, 0x8d2a4c8aL);
        a = stepH(a, b, c, d, x[5], 4, 0xfffa3942L);
        d = stepH(d, a, b, c, x[8], 11, 0x8771f681L);
        c = stepH(c, d, a, b, x[11], 16, 0x6d9d6122L);
        b = stepH(b, c, d, a, x[14], 23, 0xfde5380cL);
        a = stepH(a, b, c, d, x[1], 4, 0xa4beea44L);
        d = stepH(d, a, b, c, x[4], 11, 0x4bdecfa9L);
        c = stepH(c, d, a, b, x[7], 16, 0xf6bb4b60L);
        b = stepH(b, c, d, a, x[10], 23, 0xbebfbc70L);
        a = stepH(a, b, c, d, x[13], 4, 0x289b7ec6L);
        d = stepH(d, a, b, c, x[0], 11, 0xeaa127faL);
        c = stepH(c, d, a, b, x[3], 16, 0xd4ef3085L);
        b = stepH(b, c, d, a, x[6], 23, 0x04881d05L);
        a = stepH(a, b, c, d, x[9], 4, 0xd9d4d039L);
        d = stepH(d, a, b, c, x[12], 11, 0xe6db99e5L);
        c = stepH(c, d, a, b, x[15], 16, 0x1fa27cf8L);
        b = stepH(b, c, d, a, x[2], 23, 0xc4ac5665L);
        a = stepI(a, b, c, d, x[0], 6, 0xf4292244L);
        d = stepI(d, a, b, c, x[7], 10, 0x432aff97L);
        c = stepI(c, d, a, b, x[14], 15, 0xab9423a7L);
        b = stepI(b, c, d, a, x[5], 21, 0xfc93a039L);
        a = stepI(a, b, c, d, x[12], 6, 0x655b59c3L);
        d = stepI(d, a, b, c, x[3], 10, 0x8f0ccc92L);
        c = stepI(c, d, a, b, x[10], 15, 0xffeff47dL);
        b = stepI(b, c, d, a, x[1], 21, 0x85845dd1L);
        a = stepI(a, b, c, d, x[8], 6, 0x6fa87e4fL);
        d = stepI(d, a, b, c, x[15], 10, 0xfe2ce6e0L);
        c = stepI(c, d, a, b, x[6], 15, 0xa3014314L);
        b = stepI(b, c, d, a, x[13], 21, 0x4e0811a1L);
        a = stepI(a, b, c, d, x[4], 6, 0xf7537e82L);
        d = stepI(d, a, b, c, x[11], 10, 0xbd3af235L);
        c = stepI(c, d, a, b, x[2], 15, 0x2ad7d2bbL);
        b = stepI(b, c, d, a, x[9], 21, 0xeb86d391L);
        // Adding the results back into state chains this block to all earlier blocks.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    private void encodeLongs(byte output[], long input[], int i) {
        int j = 0;
        for (int k = 0; k < i; k += 4) {
            output[k] = (byte) (input[j] & 0xffL);
            output[k + 1] = (byte) (input[j] >>> 8 & 0xffL);
            output[k + 2] = (byte) (input[j] >>> 16 & 0xffL);
            output[k + 3] = (byte) (input[j] >>> 24 & 0xffL);
            j++;
        }
    }

    private void decodeBytes(long output[], byte input[], int i) {
        int j = 0;
        for (int k = 0; k < i; k += 4, j++)
            output[j] = toUnsigned(input[k])
                    | toUnsigned(input[k + 1]) << 8
                    | toUnsigned(input[k + 2]) << 16
                    | toUnsigned(input[k + 3]) << 24;

    }

    public static long toUnsigned(byte b) {
        // Maps a signed byte to 0..255, for example -1 to 255, so the shifts in decodeBytes pull
        // in no sign bits.
        return b >= 0 ? b : 256 + b;
    }

    private static String toHexPair(byte b) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };
        char chars[] = new char[2];
        // b is sign-extended to int, but the mask after the shift keeps the correct nibble. For
        // example, (byte) 0xAB gives 0xFFFFFFAB >>> 4 & 0xf = 0xA and then 0xB, producing "AB".
        chars[0] = hexDigits[b >>> 4 & 0xf];
        chars[1] = hexDigits[b & 0xf];
        return new String(chars);
    }

}
