/*
 * Stand-in for the Umeng share/sign-in SDK (see UMShareAPI): hears how a platform's sign-in, or
 * forgetting it, ended.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    /** The platform's account, as its app answered it. */
    void onComplete(SHARE_MEDIA platform, Map<String, String> data);

    void onError(SHARE_MEDIA platform, Throwable error);
}
