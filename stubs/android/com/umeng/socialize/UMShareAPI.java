/*
 * Stand-in for the Umeng share/sign-in SDK, which no registry serves. No third-party app
 * (WeChat, Weibo...) is installed on this device: nothing can be shared to one or signed in
 * with, and no result comes back from one.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Context context, SHARE_MEDIA platform) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
