/* Stand-in for the Baidu OCR SDK (see OCR): the service's access token. */
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
