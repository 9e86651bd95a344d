/*
 * Stand-in for the Baidu OCR SDK, which no registry serves. The real SDK reads text on photos on
 * the company's recognition servers, with a licence file bound to the app's signature; neither can
 * be had here. This one answers every request with an error on the main thread, as the SDK does
 * when its service cannot be reached, so the user types what the photo would have given.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final OCR INSTANCE = new OCR();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        fail(listener);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        fail(listener);
    }

    /** The recognition service cannot be reached. */
    public void fail(final OnResultListener<?> listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError("OCR service unavailable"));
            }
        });
    }
}
