package com.quaralix.bailiangclient.base;

import vellanix.ezcx.net.apublic.base.BaseApplication;

/**
 * The application.
 */
public class App extends BaseApplication {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
