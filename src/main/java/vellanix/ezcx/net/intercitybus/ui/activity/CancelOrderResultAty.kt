/*
 * Shows the cancel-result screen. It is a plain AppCompatActivity, outside BaseActivity and its
 * presenter wiring, and it only inflates its layout.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import vellanix.ezcx.net.intercitybus.R

class CancelOrderResultAty : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intercity_activity_cancelorderresult)
    }
}
