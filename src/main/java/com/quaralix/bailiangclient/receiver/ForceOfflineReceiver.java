/*
 * Handles a forced-logout broadcast by stopping the WebSocket service and clearing saved login
 * data. It also removes the push alias for the stored device id, then opens either the login or
 * main screen and finishes the other tracked activities.
 */
package com.quaralix.bailiangclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralix.bailiangclient.R;
import com.quaralix.bailiangclient.base.App;
import com.quaralix.bailiangclient.service.WebSocketService;
import com.quaralix.bailiangclient.ui.activity.MainActivity;
import com.quaralix.bailiangclient.ui.activity.login.LoginActivity;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 强制下线广播接收器
 */
public class ForceOfflineReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Acts only while MainActivity is tracked and LoginActivity is not, so a repeated
        // broadcast after the login screen is up resets nothing again.
        if (ActivityController.hasAdded(MainActivity.class.getName()) && !ActivityController.hasAdded(LoginActivity.class.getName())) {
            NetConfig.isShowFirst = false;
            //结束Socket服务
            context.stopService(new Intent(context, WebSocketService.class));
            SPUtils.put(context.getApplicationContext(), "isLogin", false);
            SPUtils.put(context.getApplicationContext(), "uid", 0);
            SPUtils.put(context.getApplicationContext(), "token", "");
            SPUtils.put(context.getApplicationContext(), "nickname", "");
            SPUtils.put(context.getApplicationContext(), "mobile_phone", "");
            SPUtils.put(context.getApplicationContext(), "avator", "");
            // The first entry of NetConfig.carType picks the landing screen: if it equals the
            // ridesharing label the user goes to LoginActivity, otherwise back to MainActivity.
            boolean isDisplay = NetConfig.carType.get(0).equals(context.getString(R.string.ridesharing)) ? true : false;
            App.getInstance().removeAlibabaAlias((String) SPUtils.get(context, "DeviceId", ""));
            Intent mIntent = new Intent(context, isDisplay ? LoginActivity.class : MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            // Passes the name of the screen just launched as the one to ignore, so that screen is
            // kept while the other tracked activities are finished.
            ActivityController.finishIgnoreTag(isDisplay ? LoginActivity.class.getName() : MainActivity.class.getName());
        }
    }
}
