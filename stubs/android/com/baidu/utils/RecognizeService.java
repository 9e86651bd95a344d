/*
 * Stand-in for the recognition helper of the Baidu OCR SDK's sample code: reads a driving licence
 * through the OCR service and hands the service's JSON answer, or the error message when the
 * service fails, to the listener.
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
        OCR.getInstance().fail(new OnResultListener<String>() {
            @Override
            public void onResult(String result) {
                listener.onResult(result);
            }

            @Override
            public void onError(OCRError error) {
                listener.onResult(error.getMessage());
            }
        });
    }
}
