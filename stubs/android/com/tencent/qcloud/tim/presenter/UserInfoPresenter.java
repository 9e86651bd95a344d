/*
 * Stand-in for the instant-messaging demo library's profile presenter (not served by any
 * registry). The IM service is not rebuilt here: the nickname and avatar are not sent to it.
 */
package com.tencent.qcloud.tim.presenter;

public class UserInfoPresenter {
    public void updateSelfNick(String nick) {
    }

    public void updateSelfAvatar(String avatarUrl) {
    }
}
