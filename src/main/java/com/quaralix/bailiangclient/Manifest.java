/*
 * Exposes one custom permission name as a string constant, so code can refer to it without
 * retyping the literal.
 */
package com.quaralix.bailiangclient;

/**
 * 声明第三方的权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.quaralix.bailiangclient.permission.JPUSH_MESSAGE";
    }
}
