/*
 * Stand-in for the instant-messaging demo library's chat screen (not served by any registry),
 * opened at the Router path activity://app.ChatActivity with the peer's identify (the mobile
 * number), nickName and the conversation type. The IM service is not rebuilt: the screen shows
 * whom the message is for and that the chat service cannot be reached.
 */
package com.tencent.qcloud.tim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quaralix.bailiangclient.R;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_chat_activity);
        ((TextView) findViewById(R.id.tim_chat_peer)).setText(getIntent().getStringExtra("nickName")
                + " " + getIntent().getStringExtra("identify"));
    }
}
