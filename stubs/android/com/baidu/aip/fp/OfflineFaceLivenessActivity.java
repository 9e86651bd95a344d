/*
 * Stand-in for the Baidu face SDK and its police identity check, which run on the Baidu cloud
 * and the police registry; neither can be reached from here: its liveness camera screen, which closes at once without a
 * picture.
 */
package com.baidu.aip.fp;

import android.app.Activity;
import android.os.Bundle;

public class OfflineFaceLivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
