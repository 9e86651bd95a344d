package com.quaralix.bailiangclient.base;

import android.content.Context;
import android.util.Log;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WsLocationBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * The application: the signed-in user (kept in memory and under "user" in the preferences, which
 * the screens read), the location message the location service fills, and the push alias of the
 * device (the push service is not part of this build: the alias is only logged).
 */
public class App extends BaseApplication {
    private static App instance;
    private static UserEntry.DataBean.UserBean user;
    public static WsLocationBean mWsLocationBean = new WsLocationBean();

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static UserEntry.DataBean.UserBean getUser_2() {
        if (user == null && context != null) {
            user = (UserEntry.DataBean.UserBean) SPUtils.getBean(context, "user");
        }
        return user;
    }

    public static void setUser(UserEntry.DataBean.UserBean bean) {
        user = bean;
        if (bean == null) {
            SPUtils.remove(context, "user");
        } else {
            SPUtils.putBean(context, "user", bean);
        }
    }

    public void setAlibabaAlias(String deviceId) {
        Log.i("App", "push alias set: " + deviceId);
    }

    public void removeAlibabaAlias(String deviceId) {
        Log.i("App", "push alias removed: " + deviceId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new process: the user is read back from the preferences when first asked for.
        user = null;
        mWsLocationBean = new WsLocationBean();
    }
}
