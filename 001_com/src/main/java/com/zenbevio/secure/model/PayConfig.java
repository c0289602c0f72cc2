package com.zenbevio.secure.model;

/**
 * The init reply under the name parts 002, 005 and 008 use: 001 BasicInfo, with each member those
 * parts use under another name mapped onto it.
 */
public class PayConfig extends BasicInfo {
    // The fields part 005's pages read that BasicInfo has under no name (the others are read under BasicInfo's names).
    public String noAgree;
}
