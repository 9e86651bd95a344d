/* Stand-in for the Baidu OCR SDK: the service's access token (never granted here). */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
