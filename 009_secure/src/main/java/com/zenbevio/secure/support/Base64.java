package com.zenbevio.secure.support;

/**
 * The helper Constants passes its coded server addresses to. It serves only to unhide those
 * strings, so it decodes nothing: decode hands the text's bytes back unchanged, and the server
 * addresses come from the server setting instead.
 */
public class Base64 {

	public static byte[] decode(String text) {
		return text.getBytes();
	}
}
