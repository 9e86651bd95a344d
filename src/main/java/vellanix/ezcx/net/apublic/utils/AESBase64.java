/*
 * Thin static wrappers over android.util.Base64, with flags chosen by the caller.
 */
package vellanix.ezcx.net.apublic.utils;

import android.util.Base64;

/**
 * Base64 for the AES request and reply wrapping.
 */
public class AESBase64 {
    /**
     * With this flag, encoded output is padded and broken into lines.
     */
    public static final int DEFAULT = Base64.DEFAULT;

    private AESBase64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
