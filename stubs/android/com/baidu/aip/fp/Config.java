/*
 * Stand-in for the Baidu face SDK and its police identity check, which run on the Baidu cloud
 * and the police registry; neither can be reached from here: the app's keys, which the stand-in does not hold.
 */
package com.baidu.aip.fp;

public class Config {
    public static final String apiKey = "";
    public static final String secretKey = "";
}
