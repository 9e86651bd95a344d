package com.quaralix.bailiangclient.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪分享后，页面回调的实现
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
