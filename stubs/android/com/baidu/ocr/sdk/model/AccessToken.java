/*
 * Stand-in for the Baidu OCR SDK, which no registry serves: the token of the recognition service.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
