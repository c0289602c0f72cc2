package com.zenbevio.secure.d;

/**
 * The sessions by caller pid under the name part 005's d package uses: util.ModelProvider.
 */
public class ModelProvider extends com.zenbevio.secure.util.ModelProvider {
}
