package com.quaralix.bailiangclient;

import host.Device;
import host.Phones;
import stubserver.Store;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;

/** The signed-in user's way to the account pages: the home screen and its drawer. */
final class Home {
    private Home() {
    }

    /** Signs in with a new phone and returns its account on the server. */
    static Store.User signIn(Device device) {
        String phone = Phones.next();
        device.signIn(phone);
        return device.server().store().userByPhone(phone);
    }

    /** Undoes what earlier tests (StartTest) set on the shared server: no update offered, no advert, every service. */
    static void serverAsNew(Device device) {
        device.admin("settings", "{\"latest_version_code\":\"\",\"advert_image\":\"\",\"service_ids\":\"\"}");
    }

    /** Starts the app to the home screen, closing the emergency contact prompt of a run's first home. */
    static void start(Device device) {
        serverAsNew(device);
        device.home();
        // The prompt comes with the profile, once a run (NetConfig.isShowFirst).
        device.waitUntil(() -> device.find("close") != null || NetConfig.isShowFirst);
        if (device.find("close") != null) {
            device.tap("close");
        }
    }

    /**
     * Waits for what the run's first home shows with the profile (the emergency contact prompt, or
     * the red envelope). A profile load of an earlier test's home may still land and use up the
     * first time; then the home loads the profile again, as on a return to it, as the first.
     */
    static boolean firstHomePrompt(Device device) {
        return device.waitUntil(() -> {
            if (device.find("close") == null && NetConfig.isShowFirst) {
                NetConfig.isShowFirst = false;
                device.leaveAndReturn();
            }
            device.waitFor(200);
            return device.find("close") != null;
        });
    }

    /** Opens the drawer with the menu button and, once it has slid open, taps one of its items. */
    static void drawer(Device device, String item) {
        device.tap("title_bar_left_menu");
        device.waitFor(500);
        device.tap(item);
    }
}
