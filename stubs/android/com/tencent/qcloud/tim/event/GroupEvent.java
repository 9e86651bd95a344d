/*
 * Stand-in for the instant-messaging demo library's GroupEvent (not served by any registry). The IM
 * service is not rebuilt here: it adds no listener and hands the configuration back unchanged.
 */
package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMUserConfig;

public class GroupEvent {
    private static final GroupEvent INSTANCE = new GroupEvent();

    public static GroupEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
