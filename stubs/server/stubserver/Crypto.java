// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

/**
 * The app's "privDecrypts" wrapping: W = Base64(UTF-8 of {"iv":"..","value":"<V>"}),
 * V = Base64(AES/CBC/PKCS7(plain JSON)), key and IV taken as UTF-8 bytes.
 */
public final class Crypto {
    /** Key the app uses for request bodies. */
    public static final String REQUEST_KEY = "YOUR_AES_KEY_HEX";
    /** Key the server uses for replies when encrypt_state is "1". */
    public static final String REPLY_KEY = "AES_KEY_16_CHARS";
    public static final String IV = "1234567891234567";

    private Crypto() {
    }

    /** Decodes W back to the plain text. */
    public static String unwrap(String w, String key) throws GeneralSecurityException {
        String envelope = new String(decodeBase64(w), StandardCharsets.UTF_8);
        JsonObject o = JsonParser.parseString(envelope).getAsJsonObject();
        byte[] iv = o.get("iv").getAsString().getBytes(StandardCharsets.UTF_8);
        byte[] cipherText = decodeBase64(o.get("value").getAsString());
        return new String(aes(Cipher.DECRYPT_MODE, key, iv, cipherText), StandardCharsets.UTF_8);
    }

    /** Encrypts the plain text and builds W. */
    public static String wrap(String plain, String key, String iv) {
        byte[] cipherText;
        try {
            cipherText = aes(Cipher.ENCRYPT_MODE, key, iv.getBytes(StandardCharsets.UTF_8),
                    plain.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("iv", iv);
        envelope.addProperty("value", Base64.getEncoder().encodeToString(cipherText));
        return Base64.getEncoder().encodeToString(envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] aes(int mode, String key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes(key), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /** Key bytes zero-padded to a multiple of 16, as the app does. */
    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        int length = Math.max(16, (raw.length + 15) / 16 * 16);
        return Arrays.copyOf(raw, length);
    }

    private static byte[] decodeBase64(String text) {
        return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
    }
}
