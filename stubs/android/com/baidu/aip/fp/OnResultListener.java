/*
 * Stand-in for the Baidu face SDK and its police identity check, which run on the Baidu cloud
 * and the police registry; neither can be reached from here: hears an answer.
 */
package com.baidu.aip.fp;

import com.baidu.aip.fp.exception.FaceException;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(FaceException error);
}
