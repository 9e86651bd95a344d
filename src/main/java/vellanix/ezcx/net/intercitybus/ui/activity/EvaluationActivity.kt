/*
 * Evaluation screen that shows the entries of the evalution_content string array in a two-column
 * grid through EvaluationAdapter.
 */
package vellanix.ezcx.net.intercitybus.ui.activity

import android.support.v7.widget.GridLayoutManager

import java.util.Arrays

import kotlinx.android.synthetic.main.intercity_activity_evalution.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.intercitybus.R
import vellanix.ezcx.net.intercitybus.adapter.EvaluationAdapter
import vellanix.ezcx.net.intercitybus.presenter.EvaluationPresenter

class EvaluationActivity :BaseActivity<EvaluationActivity,EvaluationPresenter>() {
    override fun initPresenter(): EvaluationPresenter {
      return EvaluationPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.intercity_activity_evalution
    }

    override fun initData() {
        super.initData()
        val array = resources.getStringArray(R.array.evalution_content)
        ryEvalution.layoutManager = GridLayoutManager(this,2)
        // The spread operator passes each array string as its own vararg, so the adapter gets a
        // List<String>. Without it, Arrays.asList would wrap the whole array as a single element.
        ryEvalution.adapter = EvaluationAdapter(this, Arrays.asList(*array),R.layout.intercity_item_evalution)
    }
}
