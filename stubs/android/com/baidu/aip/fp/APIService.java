/*
 * Stand-in for the Baidu face SDK and its police identity check, which run on the Baidu cloud
 * and the police registry; neither can be reached from here: every call answers that the service cannot be reached.
 */
package com.baidu.aip.fp;

import android.content.Context;

import com.baidu.aip.fp.exception.FaceException;
import com.baidu.aip.fp.model.AccessToken;
import com.baidu.aip.fp.model.LivenessVsIdcardResult;

public class APIService {
    private static final APIService INSTANCE = new APIService();

    public static APIService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, String ak, String sk) {
        listener.onError(new FaceException("face service unreachable"));
    }

    public void policeVerify(String name, String idNumber, String imagePath, OnResultListener<LivenessVsIdcardResult> listener) {
        listener.onError(new FaceException("police identity check unreachable"));
    }
}
