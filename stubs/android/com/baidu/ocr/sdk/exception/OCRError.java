/*
 * Stand-in for the Baidu OCR SDK, which reads cards on the Baidu cloud: an error.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
