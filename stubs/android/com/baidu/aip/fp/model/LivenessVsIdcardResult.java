/*
 * Stand-in for the Baidu face SDK and its police identity check, which run on the Baidu cloud
 * and the police registry; neither can be reached from here: how far a face matches the ID's photo (0-100).
 */
package com.baidu.aip.fp.model;

public class LivenessVsIdcardResult {
    public double getScore() {
        return 0;
    }
}
