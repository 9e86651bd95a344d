/*
 * Encrypts and decrypts bytes with AES in CBC mode with PKCS7 padding through the BouncyCastle
 * provider, producing and reading Base64 text. Every encrypt and decrypt call first runs init,
 * which rebuilds the shared key and cipher fields from the given key bytes. The two-argument
 * encrypt overwrites the public iv field with a random IV that the caller reads back after the
 * call. decrypt expects Base64 of a JSON text whose "value" holds the Base64 ciphertext and whose
 * "iv" holds the IV characters.
 */
package vellanix.ezcx.net.apublic.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加解密工具类，AES加密
 */
public class AES {

	final String KEY_ALGORITHM = "AES";
	final String algorithmStr = "AES/CBC/PKCS7Padding";
	/**
	 * This starts as a fixed 16-byte IV. The one-argument encrypt uses whatever the field holds,
	 * which after any two-argument encrypt is the last random IV.
	 */
	public byte[] iv = "1234567891234567".getBytes();
	private Key key;
	private Cipher cipher;
	private static AES aes;

	public AES() {
	}

	public static AES getInstance() {
		if (aes == null) {
			synchronized (AES.class) {
				if (aes == null) {
					aes = new AES();
				}
			}
		}
		return aes;
	}

	boolean isInited = false;

	public void init(byte[] keyBytes) {
		// 密钥长度不足16的整数倍时补0
		if (keyBytes.length % 16 != 0) {
			// Inside this branch the remainder is never zero, so this works out to length/16 + 1.
			// For example, a 20-byte or 24-byte key becomes 32 bytes with trailing zeros, and the
			// cipher rejects any padded length above 32 when it is initialised.
			int groups = keyBytes.length / 16 + (keyBytes.length % 16 != 0 ? 1 : 0);
			byte[] temp = new byte[groups * 16];
			Arrays.fill(temp, (byte) 0);
			System.arraycopy(keyBytes, 0, temp, 0, keyBytes.length);
			keyBytes = temp;
		}
		// addProvider returns -1 without adding anything when a provider with that name is already
		// installed, so repeated init calls register it only once.
		Security.addProvider(new BouncyCastleProvider());
		// 生成密钥
		key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
		// 生成Cipher对象,指定其支持的AES算法
		try {
			// If the lookup fails, cipher keeps its previous value, which is null on the first
			// call. The later cipher.init then throws inside the caller's catch, and the caller
			// returns an empty string.
			cipher = Cipher.getInstance(algorithmStr,"BC");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
	}

	public String encrypt(byte[] data) {
		String temp = "YOUR_AES_KEY";
		init(temp.getBytes());
		System.out.println("IV：" + new String(iv));
		String encode = "";
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] b = cipher.doFinal(data);
			byte[] b1 = AESBase64.encode(b, AESBase64.DEFAULT);
			encode = new String(b1, "UTF-8");
			System.out.print("*******" + encode);
		} catch (Exception e){
			e.printStackTrace();
		}
		return encode;
	}

	public String encrypt(byte[] data, byte[] keyBytes) {

		init(keyBytes);
		// A fresh iv for every message: 12 random bytes as 16 Base64 characters, sent beside the value.
		byte[] seed = new byte[12];
		new SecureRandom().nextBytes(seed);
		iv = AESBase64.encode(seed, Base64.NO_WRAP);
		Log.e("iv", new String(iv));
		String encode = "";
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] c1 = cipher.doFinal(data);
			byte[] d2 = AESBase64.encode(c1, AESBase64.DEFAULT);
			encode = new String(d2, "UTF-8");
			Log.e("encrypt", encode);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return encode;
	}

	public String decrypt(String data, byte[] keyBytes) {
		byte[] arr = null;
		byte[] s = null;
		try {
			s = AESBase64.decode(data, AESBase64.DEFAULT);
			String s1 = new String(s, "UTF-8");
			arr = AESBase64.decode(getFieldValue(s1, "value"), AESBase64.DEFAULT);
			init(keyBytes);
			String iv = getFieldValue(s1, "iv");
			System.out.println("IV：" + iv);
			// The iv text's characters are used directly as IV bytes, the same form the
			// two-argument encrypt produces. A missing iv yields an empty array, which cipher.init
			// rejects, so the method returns "".
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
			arr = cipher.doFinal(arr);
		} catch (Exception e) {
			e.printStackTrace();
			arr = null;
		}

		String arr1 = arr == null ? "" : new String(arr);
		Log.e("---", arr1);
		return arr1;
	}

	/**
	 * Returns null for empty or null json, for unparseable JSON, or when the key is absent at the
	 * top level, because getString throws. Returns "" when the field name appears nowhere in the
	 * text.
	 */
	public String getFieldValue(String json, String field) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		if (!json.contains(field)) {
			return "";
		}
		String value = null;
		try {
			JSONObject object = new JSONObject(json);
			value = object.getString(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;

	}

	public static void main(String[] args) {
	}

}
