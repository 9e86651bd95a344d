package com.quaralix.bailiangclient.tim.util;

/**
 * Started once the user is signed in to the instant-messaging service, to notify its new
 * messages. No IM message reaches this build (the IM service is a stand-in), so it shows none.
 */
public class PushUtil {
    private static final PushUtil INSTANCE = new PushUtil();

    public static PushUtil getInstance() {
        return INSTANCE;
    }
}
