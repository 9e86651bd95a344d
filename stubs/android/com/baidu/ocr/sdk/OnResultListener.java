/*
 * Stand-in for the Baidu OCR SDK, which reads cards on the Baidu cloud: hears an answer.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
