/*
 * A single, eagerly created shared list of contact strings: clear() empties it, and nothing in
 * this class ever adds to the list.
 */
package com.quaralix.bailiangclient.tim.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's instant-messaging contacts, forgotten on sign-out.
 */
public class FriendshipInfo {
    private static final FriendshipInfo INSTANCE = new FriendshipInfo();
    private final List<String> friends = new ArrayList<>();

    public static FriendshipInfo getInstance() {
        return INSTANCE;
    }

    public void clear() {
        friends.clear();
    }
}
