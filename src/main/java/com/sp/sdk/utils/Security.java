/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the key string's
 * bytes as the AES key and Base64 to carry the ciphertext as text. Both methods print any
 * exception and return null.
 */
package com.sp.sdk.utils;

import com.sp.channel.utils.Base64Util;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Security {

	// 加密
	public static String encrypt(String cleartext, String sKey) {
		byte[] result = null;
		try {
			// The key's bytes in the platform default charset form the key, so it must encode to a
			// valid AES key length such as 16 bytes; otherwise init fails and null is returned.
			KeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // 创建密码器
			cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) keySpec);
			// The plaintext also uses the default charset, so decrypt must run under the same
			// charset to get the same text back.
			result = cipher.doFinal(cleartext.getBytes());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		if (result != null) {
			return new String(Base64Util.encode(result));
		} else {
			return null;
		}
	}

	// 解密
	public static String decrypt(String encrypted, String sKey) {
		byte[] result = null;
		try {
			KeySpec ks = new SecretKeySpec(sKey.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, (SecretKeySpec) ks);
			// Input that is not Base64 of ciphertext made with this key normally fails decoding or
			// the padding check, and the method then returns null.
			result = cipher.doFinal(Base64Util.decode(encrypted));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		if (result != null) {
			return new String(result);
		} else {
			return null;
		}
	}

}
