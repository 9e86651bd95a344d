/*
 * A plain AppCompatActivity that only inflates intercity_activity_recipient in onCreate, without
 * the shared base activity or a presenter.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import vellanix.ezcx.net.intercitybus.R

class RecipientActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intercity_activity_recipient)
    }
}
