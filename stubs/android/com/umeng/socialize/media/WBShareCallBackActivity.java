/*
 * Stand-in for the Umeng share/sign-in SDK (see UMShareAPI): the screen Weibo returns to after a
 * share. No Weibo app is installed, so it only closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
