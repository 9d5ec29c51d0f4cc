package com.galmetra.android.util;

/**
 * The DES key of the API protocol (DesCrypto uses it as key and IV). The stand-in server shares it.
 */
public class CryptoKeys {

	/** Exactly 8 UTF-8 bytes. */
	public static String desKey = "gm0vr8ks";
}
