/*
 * Exposes one constant string that is decoded once, when the class loads, from an encoded literal
 * through StringCodec.decode.
 */
package com.zenbevio.secure.config;

import com.zenbevio.secure.util.StringCodec;

public class SecureConfig {

    public static final String configValue = new String(StringCodec.decode("aHR0cHM6Ly95aW50b25nLmNvbS5jbi9zZWN1cmVfc2VydmVyLw=="));

}
