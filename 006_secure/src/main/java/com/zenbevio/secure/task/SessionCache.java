package com.zenbevio.secure.task;

import com.zenbevio.secure.model.PayRequest;
import com.zenbevio.secure.model.PaySession;
import com.zenbevio.secure.model.SessionInfo;

/**
 * The session of the task being started (006 tasks read it without a pid): SecureTask sets it.
 */
public class SessionCache {
    static PaySession session;

    public static SessionInfo getSessionInfo() {
        return new SessionInfo(session.getBasicInfo());
    }

    public static PayRequest getPayRequest() {
        return session.getPayRequest();
    }
}
