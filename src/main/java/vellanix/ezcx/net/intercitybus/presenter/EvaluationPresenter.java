package vellanix.ezcx.net.intercitybus.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.intercitybus.ui.activity.EvaluationActivity;

/**
 * 类描述:<评价页面的 P层>
 */
public class EvaluationPresenter extends BasePresenter<EvaluationActivity> {

}
