/*
 * Stand-in for the Baidu face SDK's online verification screen, which no registry serves. The real
 * one films the face and has the company's servers match it against the national ID record of
 * username and idnumber. This stand-in has neither camera nor servers: it checks what it can, that
 * a name is given and that the ID number is well formed (18 characters whose last is the check
 * digit of the other 17), and answers RESULT_OK with verify_result and, on failure,
 * reason_result.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class FaceOnlineVerifyActivity extends Activity {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("username");
        String number = getIntent().getStringExtra("idnumber");
        Intent result = new Intent();
        if (TextUtils.isEmpty(name)) {
            result.putExtra("verify_result", false).putExtra("reason_result", "姓名为空");
        } else if (!isIdNumber(number)) {
            result.putExtra("verify_result", false).putExtra("reason_result", "身份证号码有误");
        } else {
            result.putExtra("verify_result", true);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    static boolean isIdNumber(String number) {
        if (number == null || !number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(number.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
    }
}
