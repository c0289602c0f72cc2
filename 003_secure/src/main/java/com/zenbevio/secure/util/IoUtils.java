/*
 * Stream helpers. closeQuietly closes any stream while ignoring null and IOException. copyLong
 * copies to end of stream through a 4 KB buffer and returns the byte count, which copyClamped
 * narrows to an int.
 */
package com.zenbevio.secure.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流的关闭与复制工具
 *
 */
public class IoUtils {

    public static void closeQuietly(InputStream in) {
        closeQuietly((Closeable) in);
    }

    public static void closeQuietly(OutputStream out) {
        closeQuietly((Closeable) out);
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException ignored) {

        }
    }

    /**
     * 复制流，字节数超出 int 范围时返回 -1
     */
    public static int copyClamped(InputStream is, OutputStream os)
            throws IOException {
        long count = copyLong(is, os);
        // Exactly 2147483647 bytes is still returned as is; one byte more, or a 3 GB copy, returns
        // -1, and only after the whole copy has finished.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyLong(InputStream is, OutputStream os)
            throws IOException {
        byte[] buffer = new byte[4096];
        int n = 0;
        long count = 0;
        while (-1 != (n = is.read(buffer))) {
            os.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
