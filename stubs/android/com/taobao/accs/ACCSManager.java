/*
 * Stand-in for the Taobao ACCS push channel SDK, which no registry serves: the application context
 * the SDK keeps.
 */
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {
    public static Context mContext = application();

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
