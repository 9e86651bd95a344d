/*
 * Shows a send-info form whose number, type and weight fields each open a SelectWeightWindow
 * picker when tapped. It extends AppCompatActivity directly and sets its own layout in onCreate.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import kotlinx.android.synthetic.main.intercity_activity_sendinfo.*

import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.ui.weight.SelectWeightWindow

class SendInfoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intercity_activity_sendinfo)

        tvNum.setOnClickListener {
            // Each tap builds and shows a fresh window. The three fields pass 2, 1 and 0 in turn
            // as the window's second argument.
            val window = SelectWeightWindow(this@SendInfoActivity,2)
            window.show()
        }
        tvType.setOnClickListener {
            val window = SelectWeightWindow(this@SendInfoActivity,1)
            window.show()
        }
        tvWeight.setOnClickListener {
            val window = SelectWeightWindow(this@SendInfoActivity,0)
            window.show()
        }
    }
}
