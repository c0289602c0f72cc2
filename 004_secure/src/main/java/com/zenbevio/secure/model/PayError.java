package com.zenbevio.secure.model;

/** A failed request's result under the name part 004 uses: 001 PayResult (the same JSON). */
public class PayError extends PayResult {
	public PayError(String json) {
		super(json);
	}
}
