/* Stand-in for the Baidu OCR SDK: why an OCR call failed (an answer, never thrown, so no trace). */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message, null, false, false);
    }
}
