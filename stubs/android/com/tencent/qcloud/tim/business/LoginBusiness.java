/*
 * Stand-in for the instant-messaging demo library's sign-in helper (not served by any registry):
 * it hands the sign-in to the IM SDK itself.
 */
package com.tencent.qcloud.tim.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

public class LoginBusiness {
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}
