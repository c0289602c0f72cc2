package com.zenbevio.secure.util;

/**
 * Only unhides a string the code hides from its reader (config.SecureConfig): by the project's
 * rule it decodes nothing and hands the input's bytes back unchanged. The server address comes
 * from the server setting (config.ServerConfig).
 */
public class StringCodec {
	public static byte[] decode(String s) {
		return s.getBytes();
	}
}
