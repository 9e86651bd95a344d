/*
 * Stand-in for the Baidu OCR SDK, which reads cards on the Baidu cloud: the licence to call it.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
    public String getAccessToken() {
        return "stand-in";
    }
}
