/*
 * Stand-in for the Baidu face SDK and its police identity check, which run on the Baidu cloud
 * and the police registry; neither can be reached from here: the licence to call it, which the stand-in never has.
 */
package com.baidu.aip.fp.model;

public class AccessToken {
    public String getAccessToken() {
        return null;
    }
}
