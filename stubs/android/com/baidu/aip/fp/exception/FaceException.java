/*
 * Stand-in for the Baidu face SDK and its police identity check, which run on the Baidu cloud
 * and the police registry; neither can be reached from here: an error.
 */
package com.baidu.aip.fp.exception;

public class FaceException extends Exception {
    public FaceException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
