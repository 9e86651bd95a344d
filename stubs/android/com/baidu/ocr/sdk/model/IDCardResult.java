/*
 * Stand-in for the Baidu OCR SDK, which no registry serves: the words read on an ID card.
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    public Object getName() {
        return null;
    }

    public Object getIdNumber() {
        return null;
    }
}
