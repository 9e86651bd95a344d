/*
 * Stand-in for the Baidu OCR helper that recognizes documents (see com.baidu.ocr.sdk.OCR): the
 * recognition is not available, and the listener gets the error's message instead of a result.
 */
package com.baidu.utils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;

public class RecognizeService {
    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recDrivingLicense(String filePath, final ServiceListener listener) {
        OCR.getInstance().unavailable(new OnResultListener<Object>() {
            @Override
            public void onResult(Object result) {
                listener.onResult(String.valueOf(result));
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(error.getMessage());
            }
        });
    }
}
