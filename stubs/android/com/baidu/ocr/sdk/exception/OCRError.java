/* Stand-in for the Baidu OCR SDK (see OCR): why a call failed. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends RuntimeException {
    public OCRError(String message) {
        super(message);
    }
}
