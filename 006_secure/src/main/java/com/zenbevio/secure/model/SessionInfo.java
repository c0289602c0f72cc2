package com.zenbevio.secure.model;

/**
 * The user's id and token under the names part 006's tasks read, taken from 001 BasicInfo.
 */
public class SessionInfo {
    public final String oidUserNo;
    public final String token;

    public SessionInfo(BasicInfo basicInfo) {
        oidUserNo = basicInfo.oid_userno;
        token = basicInfo.token;
    }
}
