/*
 * Stand-in for the Baidu OCR SDK, which no registry serves. The real SDK reads text on photos on
 * the company's recognition servers, with a licence file bound to the app's signature; neither can
 * be had here. This one answers the token request and an ID-card recognition with an error on the
 * main thread, as the SDK does when its licence or recognition service cannot be reached, so the
 * user types what the photo would have given (licences are read by com.baidu.utils.RecognizeService).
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

    /** The token is granted against the maker's licence file by its licence service, which cannot be reached. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        fail(listener, "OCR licence service unavailable");
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        fail(listener, "OCR service unavailable");
    }

    /** The service cannot be reached. */
    private void fail(final OnResultListener<?> listener, final String why) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(why));
            }
        });
    }
}
