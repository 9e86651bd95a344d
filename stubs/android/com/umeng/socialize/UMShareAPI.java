/*
 * Stand-in for the Umeng share/sign-in SDK, which no registry serves. No third-party app
 * (WeChat, Weibo...) is installed on this device: nothing can be shared to one or signed in
 * with, and no result comes back from one; asking for a sign-in answers that the app is not
 * installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Signs in with the platform's app and answers its account; with no app installed, an error. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError(platform, notInstalled());
    }

    /** Forgets the platform's sign-in; with no app installed there is none, and the listener (if any) hears so. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, notInstalled());
        }
    }

    private static Throwable notInstalled() {
        return new IllegalStateException("未安装该应用");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
